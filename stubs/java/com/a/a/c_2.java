package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.c.a_2;
import com.a.a.c.b.o;
import com.a.a.g.a.h;
import com.a.a.g.c;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;

/**
 * Stand-in for the image-loading library: a(context).a(url).a(listener).a(imageView) fetches the
 * URL at once, decodes it and tells the listener; unless the listener returns true, the image then
 * goes into the view. Any failure goes to the listener's failure method. It is its own target.
 */
public class c_2 implements h<Drawable>
{
    private final Context context;
    private String url;
    private c<Drawable> listener;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public c_2 a(String url) {
        this.url = url;
        return this;
    }

    public c_2 a(c<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    public void a(ImageView view) {
        Drawable drawable;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) throw new IOException("Not an image: " + url);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (Exception e) {
            listener.a(new o(e), url, this, true);
            return;
        }
        if (!listener.a(drawable, url, this, a_2.REMOTE, true)) view.setImageDrawable(drawable);
    }
}
