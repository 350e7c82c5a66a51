/*
 * CoinRechargeActivity's binder: bind fills givUser and rvRechargeGold from their layout ids
 * through the binder source, and unBind sets both back to null.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinRechargeActivity$MQBinder<T extends CoinRechargeActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object target, T activity) {
        activity.givUser = (ProElement)source.findView($, target, R.id.giv_user);
        activity.rvRechargeGold = (ProElement)source.findView($, target, R.id.rv_recharge_gold);
    }

    @Override
    public void unBind(T activity) {
        activity.givUser = null;
        activity.rvRechargeGold = null;
    }
}
