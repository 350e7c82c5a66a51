/*
 * Fills the fragment's rvList field from the rv_list view when binding, and sets it back to null
 * on unbind.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonListFragment$MQBinder<T extends LessonListFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object tag, T out) {
        out.rvList =  source.findView(query, tag, R.id.rv_list);
    }

    @Override
    public void unBind(T out) {
        // Dropping the reference keeps the fragment from holding the view after unbinding.
        out.rvList = null;
    }
}
