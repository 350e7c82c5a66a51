/*
 * Fills four ProElement fields of a HomeRecommendView with views that the bind source finds by
 * resource id, and unBind clears the same fields. The field names match the @MQBindElement ids
 * declared on the view.
 */
package com.valsanor.meizhuang.main.view;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeRecommendView$MQBinder<T extends HomeRecommendView>  implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T view) {

        view.rvRecommends = (ProElement) source.findView($, object , R.id.rv_recommends);
        view.llRefreshRecommend = (ProElement) source.findView($, object , R.id.ll_refresh_recommend);
        view.titleText = (ProElement) source.findView($, object , R.id.title_text);
        view.llAllLesson = (ProElement) source.findView($, object , R.id.ll_all_lesson);
    }


    /**
     * Nulls the same four fields that bind sets. Any field added to bind needs a matching line
     * here, or the view keeps holding that element.
     */
    @Override
    public void unBind(T view) {
        view.rvRecommends = null;
        view.llRefreshRecommend = null;
        view.titleText = null;
        view.llAllLesson = null;
    }
}
