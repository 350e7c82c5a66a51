/*
 * Fills the session holder's three view fields by looking up the nested list, divider and session
 * name ids through source.findView on the proxy, casting each one to ProElement. unBind resets
 * those fields to null so the holder drops its view references.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonSessionAdapter$LessonSessionViewHolder$MQBinder<T extends LessonSessionAdapter.LessonSessionViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, final Object proxy, T target) {
        target.rvLessonItem = (ProElement) source.findView(mq, proxy, R.id.rv_lesson_item);
        target.llSplitNext = (ProElement) source.findView(mq, proxy, R.id.ll_split_next);
        target.tvName = (ProElement) source.findView(mq, proxy, R.id.tv_lesson_session_name);
    }
    @Override
    public void unBind(T target) {
        target.rvLessonItem = null;
        target.llSplitNext = null;
        target.tvName = null;
    }
}
