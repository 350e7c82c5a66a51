/*
 * Gives dialogs a layout hook: onCreate asks the subclass for a layout resource through onLayout.
 * When that resource is non-zero, it sets it as the content view and then passes the dialog to
 * $.binder.
 */
package com.valsanor.meizhuang.main.dialog;

import android.content.Context;
import android.os.Bundle;

import m.query.dialog.MQDialog;
import m.query.main.MQManager;

public class BaseDialog extends MQDialog {
    public BaseDialog(Context ctx) {
        super(ctx);
    }

    public BaseDialog(Context ctx, int theme) {
        super(ctx, theme);
    }

    public BaseDialog(MQManager $) {
        super($);
    }

    public BaseDialog(MQManager $, int theme) {
        super($, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = onLayout();
        // Zero means no layout, so a subclass that doesn't override onLayout gets no content view
        // and no binding.
        if (layout != 0) {
            setContentView(layout);
            $.binder(this);
        }
    }

    protected int onLayout() {
        return 0;
    }
}
