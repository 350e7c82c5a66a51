// Stand-in for KProgressHUD (com.kaopiz.kprogresshud.KProgressHUD, shrunk to f) with the app's extra dismiss listener: a
// borderless dialog showing a custom view or a spinner, with an optional label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class f {

    /** HUD style (upstream Style). */
    public enum b_2 { SPIN_INDETERMINATE }

    private final Context context;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean cancellable;
    private View customView;
    private int windowColor = 0xB0000000;
    private String label;
    private Dialog dialog;

    private f(Context context) { this.context = context; }

    /** create */
    public static f a(Context context) { return new f(context); }

    public f a(DialogInterface.OnDismissListener listener) { dismissListener = listener; return this; }

    /** setCancellable */
    public f a(boolean cancellable) { this.cancellable = cancellable; return this; }

    /** setCustomView */
    public f a(View view) { customView = view; return this; }

    /** setStyle: the only style is the spinner, which shows whenever there is no custom view. */
    public f a(b_2 style) { customView = null; return this; }

    /** setWindowColor */
    public f a(int color) { windowColor = color; return this; }

    /** setLabel */
    public f a(String label) { this.label = label; return this; }

    /** show */
    public f a() {
        if (dialog != null && dialog.isShowing()) return this;
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (20 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(windowColor);
        bg.setCornerRadius(10 * dp);
        box.setBackground(bg);
        box.addView(customView != null ? customView : new ProgressBar(context));
        if (label != null) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, (int) (8 * dp), 0, 0);
            box.addView(text);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancellable);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return this;
    }

    /** dismiss */
    public void c() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
