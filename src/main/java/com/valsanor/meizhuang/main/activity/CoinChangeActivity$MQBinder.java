/*
 * Fills CoinChangeActivity's four view fields with elements looked up by id through the given
 * source on bind. unBind sets the same fields back to null so the activity stops holding the
 * views. The ids match the activity's MQBindElement annotations.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * binder
 */
public class CoinChangeActivity$MQBinder<T extends CoinChangeActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object sender, T t) {
        t.givUser = (ProElement) source.findView($, sender, R.id.giv_user);
        t.rvChangeVip = (ProElement) source.findView($, sender, R.id.rv_change_vip);
        t.tvVipDue = (ProElement) source.findView($, sender, R.id.tv_vip_due);
        t.rvChangeDownloadScore = (ProElement) source.findView($, sender, R.id.rv_change_download_score);
    }

    @Override
    public void unBind(T t) {
        t.givUser = null;
        t.rvChangeVip = null;
        t.tvVipDue = null;
        t.rvChangeDownloadScore = null;
    }
}
