/*
 * Fills the four ProElement fields of a ShowDialog by looking up each view id in the root view
 * through the binder source, and unBind sets the same four fields back to null.
 */
package com.valsanor.meizhuang.main.dialog;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ShowDialog$MQBinder<T extends ShowDialog> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootView, T viewInterface) {
        // Each lookup result is cast to ProElement, so the view found for that id must be a
        // ProElement or the cast throws ClassCastException.
        viewInterface.tvDescription = (ProElement) source.findView($, rootView, R.id.tv_description);
        viewInterface.rlMain = (ProElement) source.findView($, rootView, R.id.rl_main);
        viewInterface.tvKtVip = (ProElement) source.findView($, rootView, R.id.tv_kt_vip);
        viewInterface.tvClose = (ProElement) source.findView($, rootView, R.id.tv_close);
    }

    @Override
    public void unBind(T viewInterface) {
        viewInterface.tvDescription = null;
        viewInterface.rlMain = null;
        viewInterface.tvKtVip = null;
        viewInterface.tvClose = null;
    }
}
