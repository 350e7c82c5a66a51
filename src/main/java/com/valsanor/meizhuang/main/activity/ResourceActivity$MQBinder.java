/*
 * Fills the view fields of a ResourceActivity from a layout source and later clears them again.
 * bind looks up each id through bindData.findView and casts the result to ProElement, with one
 * assignment for each field the activity marks with @MQBindElement. unBind sets the same fields
 * back to null. The fields can only be used between bind and unBind; after unBind, any call on
 * them throws a NullPointerException.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ResourceActivity$MQBinder<T extends ResourceActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource bindData, Object bindBy, T t) {

        // Each cast assumes that findView returns a ProElement for the id. A lookup that yields
        // any other type fails here with a ClassCastException.
        t.rlDownload = (ProElement) bindData.findView($, bindBy, R.id.rl_download);
        t.tvCollection = (ProElement) bindData.findView($, bindBy, R.id.tv_collection);
        t.ivCollection = (ProElement) bindData.findView($, bindBy, R.id.iv_collection);
        t.tvDownload = (ProElement) bindData.findView($, bindBy, R.id.tv_download);
        t.ivPic = (ProElement) bindData.findView($, bindBy, R.id.iv_pic);
        t.tvTitle = (ProElement) bindData.findView($, bindBy, R.id.tv_title);
        t.tvUserNickname = (ProElement) bindData.findView($, bindBy, R.id.tv_user_nickname);
        t.tvDownloadCount = (ProElement) bindData.findView($, bindBy, R.id.tv_download_count);
        t.tvConsume = (ProElement) bindData.findView($, bindBy, R.id.tv_consume);
        t.tvKtVip = (ProElement) bindData.findView($, bindBy, R.id.tv_kt_vip);
        t.llCollect = (ProElement) bindData.findView($, bindBy, R.id.ll_collect);
        t.wvResourceDetail = (ProElement) bindData.findView($, bindBy, R.id.wv_resource_detail);
        t.llShare = (ProElement) bindData.findView($, bindBy, R.id.ll_share);
    }

    @Override
    public void unBind(T t) {

        // Clearing every field lets the activity drop its view references. A field added to bind
        // must also be nulled here so the two lists stay in step.
        t.rlDownload = null;
        t.tvCollection = null;
        t.ivCollection = null;
        t.tvDownload = null;
        t.ivPic = null;
        t.tvTitle = null;
        t.tvUserNickname = null;
        t.tvDownloadCount = null;
        t.tvConsume = null;
        t.tvKtVip = null;
        t.llCollect = null;
        t.wvResourceDetail = null;
        t.llShare = null;
    }
}
