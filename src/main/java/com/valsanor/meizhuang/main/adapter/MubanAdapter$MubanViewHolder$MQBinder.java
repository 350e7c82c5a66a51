/*
 * Looks up the image, title and action container ids through source.findView on the proxy, casts
 * each to ProElement and stores it in the holder's fields. unBind clears the same three fields to
 * null.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MubanAdapter$MubanViewHolder$MQBinder<T extends MubanAdapter.MubanViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, final Object proxy, T target) {
        target.iv_image = (ProElement) source.findView(mq, proxy, R.id.iv_image);
        target.tv_title = (ProElement) source.findView(mq, proxy, R.id.tv_title);
        target.ll_action = (ProElement) source.findView(mq, proxy, R.id.ll_action);
    }
    @Override
    public void unBind(T target) {
        target.iv_image = null;
        target.tv_title = null;
        target.ll_action = null;
    }
}
