// Stand-in for KProgressHUD (com.kaopiz.kprogresshud.KProgressHUD) with the app's extra dismiss listener: a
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

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    private final Context context;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean cancellable;
    private View customView;
    private int backgroundColor = 0xB0000000;
    private String label;
    private Dialog dialog;

    private KProgressHUD(Context context) { this.context = context; }

    public static KProgressHUD create(Context context) { return new KProgressHUD(context); }

    public KProgressHUD setOnDismissListener(DialogInterface.OnDismissListener listener) { dismissListener = listener; return this; }

    public KProgressHUD setCancellable(boolean cancellable) { this.cancellable = cancellable; return this; }

    public KProgressHUD setCustomView(View view) { customView = view; return this; }

    /** The only style is the spinner, which shows whenever there is no custom view. */
    public KProgressHUD setStyle(Style style) { customView = null; return this; }

    public KProgressHUD setBackgroundColor(int color) { backgroundColor = color; return this; }

    /**
     * In this stub a new label appears only at the next show(), whereas KProgressHUD also updates
     * the label of a HUD that is already showing.
     */
    public KProgressHUD setLabel(String label) { this.label = label; return this; }

    public KProgressHUD show() {
        if (dialog != null && dialog.isShowing()) return this;
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (20 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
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

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
