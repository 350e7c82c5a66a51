/*
 * Binds the four card-screen elements of the tips fragment by view id and casts each one to
 * ProElement. unBind clears all four, so the fragment no longer holds the views after release.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeJiqiaoFragment$MQBinder<T extends TabHomeJiqiaoFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mQManager, MQBinderManager.MQBinderSource mQBinderSource, Object obj, T t) {
        t.cv_main = (ProElement) mQBinderSource.findView(mQManager, obj, R.id.cv_main);
        t.iv_share = (ProElement) mQBinderSource.findView(mQManager, obj, R.id.iv_share);
        t.iv_collection = (ProElement) mQBinderSource.findView(mQManager, obj, R.id.iv_collection);
        t.rl_jiqiao_box = (ProElement) mQBinderSource.findView(mQManager, obj, R.id.rl_jiqiao_box);
    }

    @Override
    public void unBind(T t) {
        // Every field set in bind is cleared here, so a newly bound field needs a line in both
        // methods.
        t.cv_main = null;
        t.iv_share = null;
        t.iv_collection = null;
        t.rl_jiqiao_box = null;
    }
}
