/*
 * Connects a lesson row holder to its lock icon and its name text, looking the name up by
 * tv_lesson_item_name, and sets both fields to null on unbind.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonItemAdapter$LessonItemViewHolder$MQBinder <T extends com.valsanor.meizhuang.main.adapter.LessonItemAdapter.LessonItemViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $h, T host) {
        host.ivLocked = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.iv_locked);
        host.tvName = (ProElement) $s.findView($, $h, com.valsanor.meizhuang.R.id.tv_lesson_item_name);
    }

    @Override
    public void unBind(T host) {
        host.ivLocked = null;
        host.tvName = null;
    }
}
