/*
 * CoinOrderActivity's binder: bind looks up the five layout ids through the binder source, casts
 * each result to ProElement and stores it in the matching activity field. unBind sets the same
 * five fields back to null.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinOrderActivity$MQBinder<T extends CoinOrderActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object target, T activity) {
        activity.tvServiceCustomerQQ = (ProElement)source.findView($, target, R.id.tv_service_customer_qq);
        activity.tvCopyOrderid = (ProElement)source.findView($, target, R.id.tv_copy_orderid);
        activity.tvDescription = (ProElement)source.findView($, target, R.id.tv_description);
        activity.tvPayAlipay = (ProElement)source.findView($, target, R.id.tv_pay_alipay);
        activity.tvOrderid = (ProElement)source.findView($, target, R.id.tv_orderid);
    }

    /**
     * Every field that bind assigns is cleared here, so a field added to bind needs a matching
     * null line.
     */
    @Override
    public void unBind(T activity) {
        activity.tvServiceCustomerQQ = null;
        activity.tvCopyOrderid = null;
        activity.tvDescription = null;
        activity.tvPayAlipay = null;
        activity.tvOrderid = null;
    }
}
