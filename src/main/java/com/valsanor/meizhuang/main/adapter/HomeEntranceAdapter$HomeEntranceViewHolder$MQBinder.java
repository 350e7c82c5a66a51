/*
 * Binds the three view fields of a home entrance holder (the clickable container, its icon and its
 * title) by looking up each layout id through the binder source, and sets them back to null on
 * unbind.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeEntranceAdapter$HomeEntranceViewHolder$MQBinder <T extends com.valsanor.meizhuang.main.adapter.HomeEntranceAdapter.HomeEntranceViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $h, T host) {
        host.llAction = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.ll_action);
        host.ivAction = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.iv_action);
        host.tvAction = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.tv_action);
    }

    @Override
    public void unBind(T host) {
        host.llAction = null;
        host.ivAction = null;
        host.tvAction = null;
    }
}
