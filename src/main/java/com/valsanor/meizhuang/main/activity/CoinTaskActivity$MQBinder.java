/*
 * CoinTaskActivity's binder: bind fills rvDayTask, givUser, llNewTask and rvNewUserTask from their
 * layout ids through the binder source. unBind clears the same four fields.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinTaskActivity$MQBinder<T extends CoinTaskActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object target, T activity) {
        activity.rvDayTask = (ProElement)source.findView($, target, R.id.rv_day_task);
        activity.givUser = (ProElement)source.findView($, target, R.id.giv_user);
        activity.llNewTask = (ProElement)source.findView($, target, R.id.ll_new_task);
        activity.rvNewUserTask = (ProElement)source.findView($, target, R.id.rv_newuser_task);
    }

    /**
     * Mirrors bind field for field. Any view added to bind must also be nulled here.
     */
    @Override
    public void unBind(T activity) {
        activity.rvDayTask = null;
        activity.givUser = null;
        activity.llNewTask = null;
        activity.rvNewUserTask = null;
    }
}
