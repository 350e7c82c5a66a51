package m.query.dialog;

import android.app.Dialog;
import android.content.Context;

import m.query.main.MQManager;

/**
 * Dialog with a manager `$` on its context, so subclasses can bind and use the m.query helpers.
 */
public class MQDialog extends Dialog {

    /**
     * Its context is always the context the dialog was built with.
     */
    public MQManager $;

    public MQDialog(Context context) {
        super(context);
        $ = new MQManager(context);
    }

    public MQDialog(Context context, int themeResId) {
        super(context, themeResId);
        $ = new MQManager(context);
    }

    /**
     * Shares the given manager instead of making a new one; the dialog is built on that manager's
     * context.
     */
    public MQDialog(MQManager $) {
        super($.getContext());
        this.$ = $;
    }

    public MQDialog(MQManager $, int themeResId) {
        super($.getContext(), themeResId);
        this.$ = $;
    }
}
