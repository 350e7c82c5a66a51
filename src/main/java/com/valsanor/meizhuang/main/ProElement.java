/*
 * Element wrapper that adds a typed GoldInfoView accessor to MQElement.
 */
package com.valsanor.meizhuang.main;

import android.view.View;

import com.valsanor.meizhuang.main.view.GoldInfoView;

import m.query.main.MQElement;

public class ProElement extends MQElement {
    public ProElement(View view) {
        super(view);
    }


    /**
     * Returns null when the wrapped view is another type, so callers must check for null.
     */
    public GoldInfoView toGoldInfoView() {
        if (toView() instanceof GoldInfoView) {
            return toView(GoldInfoView.class);
        } else {
            return null;
        }
    }
}
