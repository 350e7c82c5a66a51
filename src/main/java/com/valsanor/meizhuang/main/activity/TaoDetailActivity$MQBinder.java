/*
 * Fills the view fields of a TaoDetailActivity from a layout source and clears them again. bind
 * resolves each id with bindData.findView and casts the result to ProElement, with one assignment
 * per @MQBindElement field of the activity. unBind sets the same fields to null, so they are only
 * usable between the two calls.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TaoDetailActivity$MQBinder<T extends TaoDetailActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource bindData, Object bindBy, T t) {

        // The cast assumes findView yields a ProElement for every id; any other type fails with a
        // ClassCastException.
        t.rlTaobaoLoading = (ProElement) bindData.findView($, bindBy, R.id.rl_taobao_loading);
        t.ivImage = (ProElement) bindData.findView($, bindBy, R.id.iv_image);
        t.tvClick = (ProElement) bindData.findView($, bindBy, R.id.tv_click);
        t.tvTitile = (ProElement) bindData.findView($, bindBy, R.id.tv_titile);
        t.tvPrice = (ProElement) bindData.findView($, bindBy, R.id.tv_price);
        t.rlBuy = (ProElement) bindData.findView($, bindBy, R.id.rl_buy);
        t.wvTaoDetail = (ProElement) bindData.findView($, bindBy, R.id.wv_tao_detail);
        t.tvOldPrice = (ProElement) bindData.findView($, bindBy, R.id.tv_old_price);
        t.tvQuan = (ProElement) bindData.findView($, bindBy, R.id.tv_quan);
    }

    @Override
    public void unBind(T t) {

        // Any field added to bind must also be cleared here to keep the two lists matched.
        t.rlTaobaoLoading = null;
        t.ivImage = null;
        t.tvClick = null;
        t.tvTitile = null;
        t.tvPrice = null;
        t.rlBuy = null;
        t.wvTaoDetail = null;
        t.tvOldPrice = null;
        t.tvQuan = null;
    }
}
