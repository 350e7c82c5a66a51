/*
 * Copies the three bound view elements of the technique detail screen from the inflated layout
 * into the activity's fields on bind, and sets them back to null on unbind so the activity stops
 * holding the views.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * 视图元素绑定器
 */
public class JiqiaoDetailActivity$MQBinder<T extends com.valsanor.meizhuang.main.activity.JiqiaoDetailActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $return, T $this) {
        // Each result is cast to ProElement, so every bound id must resolve to an element of that
        // type.
        $this.iv_share = (ProElement) $source.findView($, $return, R.id.iv_share);
        $this.iv_collection = (ProElement) $source.findView($, $return, R.id.iv_collection);
        $this.wvArticleDetail = (ProElement) $source.findView($, $return, R.id.wv_article_detail);
    }
    @Override
    public void unBind(T $this) {
        $this.iv_share = null;
        $this.iv_collection = null;
        $this.wvArticleDetail = null;
    }
}
