/*
 * Fills the single rvList field of ArticleListActivity from the view with id rv_list, cast to
 * ProElement; unBind sets it back to null.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArticleListActivity$MQBinder<T extends ArticleListActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T activity) {
        {
            java.lang.Object o = source.findView($, view, R.id.rv_list);
            activity.rvList = (com.valsanor.meizhuang.main.ProElement) o;
        }
    }

    @Override
    public void unBind(T activity) {
        activity.rvList = null;
    }
}
