package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the confirm dialog library: an icon, a title, a message and a row of buttons, built
 * in code. Each setter returns the dialog.
 */
public class PrettyDialog extends Dialog
{
    private final LinearLayout buttons;
    private final ImageView icon;
    private final TextView title, message;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        icon = new ImageView(context);
        title = new TextView(context);
        message = new TextView(context);
        buttons = new LinearLayout(context);
        for (View view : new View[] {icon, title, message, buttons}) root.addView(view);
        setContentView(root);
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    /** The icon, tinted with the colour; a tap on it runs the callback. */
    public PrettyDialog setIcon(int drawableRes, int colorRes, PrettyDialogCallback callback) {
        icon.setImageResource(drawableRes);
        icon.setColorFilter(getContext().getResources().getColor(colorRes));
        onTap(icon, callback);
        return this;
    }

    /** Adds a button in these colours whose tap runs the callback. */
    public PrettyDialog addButton(String text, int textColorRes, int backgroundColorRes, PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(getContext().getResources().getColor(textColorRes));
        button.setBackgroundColor(getContext().getResources().getColor(backgroundColorRes));
        buttons.addView(button);
        onTap(button, callback);
        return this;
    }

    private static void onTap(View view, final PrettyDialogCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }
}
