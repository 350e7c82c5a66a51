/*
 * Fills the four ProElement fields of CoinRechargeAdapter's view holder with the views found at
 * the resource ids that their @MQBindElement annotations name. unBind sets all four back to null.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinRechargeAdapter$CoinRechargeViewHolder$MQBinder<T extends CoinRechargeAdapter.CoinRechargeViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T viewHolder) {
        viewHolder.ivImage = (ProElement) source.findView($, object, R.id.iv_image);
        viewHolder.tvCoin = (ProElement) source.findView($, object, R.id.tv_coin);
        viewHolder.tvTitle = (ProElement) source.findView($, object, R.id.tv_title);
        viewHolder.rlAction = (ProElement) source.findView($, object, R.id.rl_action);
    }

    @Override
    public void unBind(T viewHolder) {
        viewHolder.ivImage = null;
        viewHolder.tvCoin = null;
        viewHolder.tvTitle = null;
        viewHolder.rlAction = null;
    }
}
