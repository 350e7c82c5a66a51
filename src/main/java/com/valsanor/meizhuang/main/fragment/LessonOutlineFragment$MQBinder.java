/*
 * Fills the fragment's rvSession field from the rv_lesson_session view when binding, and resets it
 * to null on unbind, which the fragment's null checks treat as having no list.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonOutlineFragment$MQBinder<T extends LessonOutlineFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object tag, T out) {
        out.rvSession =  source.findView(query, tag, R.id.rv_lesson_session);
    }

    @Override
    public void unBind(T out) {
        out.rvSession = null;
    }
}
