package a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Stand-in for the blur library: a(context).a(bitmap).a(imageView) puts a blurred copy of the
 * bitmap into the view, made by scaling it down and back up with filtering.
 */
public class a_2
{
    private Bitmap bitmap;

    public static a_2 a(Context context) {
        return new a_2();
    }

    public a_2 a(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void a(ImageView view) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 8), Math.max(1, height / 8), true);
        view.setImageBitmap(Bitmap.createScaledBitmap(small, width, height, true));
    }
}
