/*
 * Binds the play-history screen's list and its empty-state text from the layout into the
 * activity's two fields on bind, and nulls both on unbind.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * 视图元素绑定器
 */
public class LessonPlayHistoryActivity$MQBinder<T extends com.valsanor.meizhuang.main.activity.LessonPlayHistoryActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $return, T $this) {
        // This element is later converted to a RecyclerView, so the id must refer to one in the
        // layout.
        $this.rvMyLessonPlayHistory = (ProElement) $source.findView($, $return, R.id.rv_my_lesson_play_history);
        $this.tvNodata = (ProElement) $source.findView($, $return, R.id.tv_nodata);
    }
    @Override
    public void unBind(T $this) {
        $this.rvMyLessonPlayHistory = null;
        $this.tvNodata = null;
    }
}
