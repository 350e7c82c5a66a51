/*
 * An image view that accepts one layout at a time. After the first layout, further layout calls
 * are ignored until layoutc sets the flag again, so a later parent layout pass does not move the
 * view from where AssistiveTouchElement placed it.
 */
package com.valsanor.meizhuang.main.widget.assistive;

import android.content.Context;
import android.util.AttributeSet;

import m.query.widget.base.MQImageView;

public class AssistiveTouchImageView extends MQImageView {

    boolean allowLayout = true;

    public AssistiveTouchImageView(Context context) {
        super(context);
    }

    public AssistiveTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistiveTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // super.layout calls onLayout while the flag is still true, so both run once for each
        // permitted layout.
        if (allowLayout) {
            super.layout(l, t, r, b);
            allowLayout = false;
        }
    }

    public void layoutc(int l, int t, int r, int b) {
        allowLayout = true;
        layout(l, t, r, b);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (allowLayout) {
            super.onLayout(changed, left, top, right, bottom);
            allowLayout = false;
        }
    }
}
