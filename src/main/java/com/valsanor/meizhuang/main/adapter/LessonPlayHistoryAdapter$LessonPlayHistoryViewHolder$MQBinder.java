/*
 * Copies the three row views of a lesson play history holder into its fields, and clears them
 * again. bind looks up each layout id through source.findView on the proxy and casts the result to
 * ProElement. unBind sets the same three fields to null.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonPlayHistoryAdapter$LessonPlayHistoryViewHolder$MQBinder<T extends LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, final Object proxy, T target) {
        target.tvTitle = (ProElement) source.findView(mq, proxy, R.id.tv_title);
        target.tvItemName = (ProElement) source.findView(mq, proxy, R.id.tv_item_name);
        target.ivPic = (ProElement) source.findView(mq, proxy, R.id.iv_pic);
    }
    @Override
    public void unBind(T target) {
        target.tvTitle = null;
        target.tvItemName = null;
        target.ivPic = null;
    }
}
