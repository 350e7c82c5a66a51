/*
 * Builder collects texts and listeners, and create() turns them into a view tree sized from the
 * display density. That tree goes inside a dialog whose window is made transparent, so only the
 * rounded card shows. The title, the message and each button are optional. The row of buttons and
 * its top divider appear only when at least one button text is set. Each tap goes through
 * button(), which either forwards to the listener with the dialog and its DialogInterface constant
 * or dismisses the dialog.
 */
package m.query.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS-style alert: a rounded white card with a bold title, the message and a row of buttons
 * (negative on the left, positive on the right). The layout is built in code.
 */
public class MQUIAlertDialog extends Dialog {

    public MQUIAlertDialog(Context context) {
        super(context);
        // The no-title feature is requested in the constructor, before create() sets the content,
        // since requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        Context context;
        String title, message, positiveText, negativeText;
        DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * A button is shown when it has a text. Its listener is called on click and closes the
         * dialog itself (dialog.cancel()); a button without a listener just dismisses the dialog.
         */
        public MQUIAlertDialog create() {
            final MQUIAlertDialog dialog = new MQUIAlertDialog(context);
            // Every size below is dp times density: at density 2 the 12 dp corner is 24 px and the
            // 270 dp width is 540 px.
            float dp = context.getResources().getDisplayMetrics().density;

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(12 * dp);
            root.setBackgroundDrawable(card);

            int pad = (int) (16 * dp);
            if (title != null) {
                TextView tv = text(title, 17, Color.BLACK);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                // The bottom padding is 0 when a message follows, since the message adds its own 8
                // dp top gap; a title alone gets 16 dp below it.
                tv.setPadding(pad, (int) (20 * dp), pad, message != null ? 0 : pad);
                root.addView(tv);
            }
            if (message != null) {
                TextView tv = text(message, 14, Color.parseColor("#333333"));
                // The top padding is 8 dp under a title and 20 dp when the message stands alone,
                // so the first text always starts 20 dp below the card edge.
                tv.setPadding(pad, title != null ? (int) (8 * dp) : (int) (20 * dp), pad, (int) (20 * dp));
                root.addView(tv);
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (negativeText != null) {
                button(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, false);
            }
            if (positiveText != null) {
                if (negativeText != null) {
                    // The one-pixel vertical divider is added only when both buttons exist, so it
                    // sits between them.
                    buttons.addView(line(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                button(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, true);
            }
            // With no button text, neither the horizontal divider nor the 44 dp row is added, and
            // the card ends at the last text's padding.
            if (buttons.getChildCount() > 0) {
                root.addView(line(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * dp)));
            }

            dialog.setContentView(root);
            // The window background is cleared so the white card's rounded corners are not drawn
            // over a square frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) (270 * dp), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        void button(final MQUIAlertDialog dialog, LinearLayout parent, String label,
                    final DialogInterface.OnClickListener listener, final int which, boolean bold) {
            TextView tv = text(label, 17, Color.parseColor("#007AFF"));
            if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, as create() passed it, so
                        // one listener can serve both buttons.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // A width of 0 with weight 1 splits the row equally between the buttons, whatever the
            // length of their labels.
            parent.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        TextView text(String text, int sp, int color) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(sp);
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            return tv;
        }

        View line() {
            View v = new View(context);
            v.setBackgroundColor(Color.parseColor("#DDDDDD"));
            return v;
        }
    }
}
