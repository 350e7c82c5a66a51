/*
 * CollectionActivity's binder: bind fills rlMain, tvEmpty and rvMain from their layout ids through
 * the binder source. unBind clears all three.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CollectionActivity$MQBinder<T extends CollectionActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object target, T activity) {
        activity.rlMain = (ProElement)source.findView($, target, R.id.rl_main);
        activity.tvEmpty = (ProElement)source.findView($, target, R.id.tv_empty);
        activity.rvMain = (ProElement)source.findView($, target, R.id.rv_main);
    }

    @Override
    public void unBind(T activity) {
        activity.rlMain = null;
        activity.tvEmpty = null;
        activity.rvMain = null;
    }
}
