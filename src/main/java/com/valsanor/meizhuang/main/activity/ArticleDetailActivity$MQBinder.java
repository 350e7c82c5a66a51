/*
 * Fills the ten ProElement fields of ArticleDetailActivity from views found by resource id, and
 * clears them again. bind asks the binder source to find each id under the given view through the
 * supplied manager, then casts the result to ProElement. A result of another type throws
 * ClassCastException at the cast. unBind sets every field back to null, after which the activity
 * must not touch those fields until bind runs again.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * The bound T extends ArticleDetailActivity, so the binder also accepts subclasses, whose
 * inherited fields it fills.
 */
public class ArticleDetailActivity$MQBinder<T extends ArticleDetailActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T activity) {
        {
            // Each block scopes its own temporary o, so every lookup can reuse the name.
            java.lang.Object o = source.findView($, view, R.id.wv_article_detail);
            activity.wvArticleDetail = (com.valsanor.meizhuang.main.ProElement) o;
        }
        {
            java.lang.Object o = source.findView($, view, R.id.tv_update_time);
            activity.tvUpdateTime = (com.valsanor.meizhuang.main.ProElement) o;
        }
        {
            java.lang.Object o = source.findView($, view, R.id.tv_title);
            activity.tvTitle = (com.valsanor.meizhuang.main.ProElement) o;
        }
        {
            java.lang.Object o = source.findView($, view, R.id.iv_author_avatar);
            activity.ivAuthorAvatar = (com.valsanor.meizhuang.main.ProElement) o;
        }
        {
            java.lang.Object o = source.findView($, view, R.id.tv_author_nickname);
            activity.tvAuthorNickname = (com.valsanor.meizhuang.main.ProElement) o;
        }
        {
            java.lang.Object o = source.findView($, view, R.id.ll_collect);
            activity.llCollect = (com.valsanor.meizhuang.main.ProElement) o;
        }
        {
            java.lang.Object o = source.findView($, view, R.id.tv_collection);
            activity.tvCollection = (com.valsanor.meizhuang.main.ProElement) o;
        }
        {
            java.lang.Object o = source.findView($, view, R.id.iv_collection);
            activity.ivCollection = (com.valsanor.meizhuang.main.ProElement) o;
        }
        {
            java.lang.Object o = source.findView($, view, R.id.tv_read_count);
            activity.tvReadCount = (com.valsanor.meizhuang.main.ProElement) o;
        }
        {
            java.lang.Object o = source.findView($, view, R.id.ll_share);
            activity.llShare = (com.valsanor.meizhuang.main.ProElement) o;
        }
    }

    /**
     * Nulling the fields drops the activity's references to the elements.
     */
    @Override
    public void unBind(T activity) {
        activity.wvArticleDetail = null;
        activity.tvUpdateTime = null;
        activity.tvTitle = null;
        activity.ivAuthorAvatar = null;
        activity.tvAuthorNickname = null;
        activity.llCollect = null;
        activity.tvCollection = null;
        activity.ivCollection = null;
        activity.tvReadCount = null;
        activity.llShare = null;
    }
}
