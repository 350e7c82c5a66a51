/*
 * Fills the ten ProElement fields of LessonDetailFragment from the root view by id, and unBind
 * clears all ten. Several ids differ from the field names; for example, tvTitle is looked up by
 * tv_lesson_detail_title and wvContent by wv_lesson_detail_content. The ids here match the
 * @MQBindElement annotations on the fragment's fields one-to-one.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonDetailFragment$MQBinder<T extends LessonDetailFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootView, T viewInterface) {
        // Each lookup is cast to ProElement, so a view of another type under any of these ids
        // throws ClassCastException at bind time.
        viewInterface.svMain = (ProElement) source.findView($, rootView, R.id.sv_main);
        viewInterface.llRecommends = (ProElement) source.findView($, rootView, R.id.ll_recommends);
        viewInterface.rvRecommends = (ProElement) source.findView($, rootView, R.id.rv_recommends);
        viewInterface.tvTitle = (ProElement) source.findView($, rootView, R.id.tv_lesson_detail_title);
        viewInterface.tvCount = (ProElement) source.findView($, rootView, R.id.tv_lesson_detail_count);
        viewInterface.tvClick = (ProElement) source.findView($, rootView, R.id.tv_lesson_detail_click);
        viewInterface.ivCollect = (ProElement) source.findView($, rootView, R.id.iv_lesson_detail_collect);
        viewInterface.ivShare = (ProElement) source.findView($, rootView, R.id.iv_lesson_detail_share);
        viewInterface.tvLessonDetailAuthor = (ProElement) source.findView($, rootView, R.id.tv_lesson_detail_author);
        viewInterface.wvContent = (ProElement) source.findView($, rootView, R.id.wv_lesson_detail_content);
    }

    @Override
    public void unBind(T viewInterface) {
        // After unBind every field is null. The fragment checks tvTitle in dataInViews and svMain
        // in getScrollableView to detect this state.
        viewInterface.svMain = null;
        viewInterface.llRecommends = null;
        viewInterface.rvRecommends = null;
        viewInterface.tvTitle = null;
        viewInterface.tvCount = null;
        viewInterface.tvClick = null;
        viewInterface.ivCollect = null;
        viewInterface.ivShare = null;
        viewInterface.tvLessonDetailAuthor = null;
        viewInterface.wvContent = null;
    }
}
