/*
 * Fills and clears the eight ProElement fields of GoldInfoView. bind looks up each one by its
 * layout id through the binder source and casts it to ProElement. unBind sets each field back to
 * null, so the view no longer holds the found elements.
 */
package com.valsanor.meizhuang.main.view;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class GoldInfoView$MQBinder<T extends GoldInfoView> implements MQBinderManager.MQBinder<T> {
 @Override public void unBind(T view){
        view.tvGoldCoin = null;
        view.tvChangeCoin = null;
        view.tvRechargeCoin = null;
        view.llUserInfo = null;
        view.ivAvatar = null;
        view.tvNickname = null;
        view.tvVipStatus = null;
        view.tvDownloadScore = null;
    }  
 @Override public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $o, T view){
        // Each cast throws a ClassCastException if findView returns an element that is not a
        // ProElement, so the binder source has to produce ProElement instances for all eight ids.
        view.tvGoldCoin = ((ProElement) $s.findView($, $o, R.id.tv_gold_coin));
        view.tvChangeCoin = ((ProElement) $s.findView($, $o, R.id.tv_change_coin));
        view.tvRechargeCoin = ((ProElement) $s.findView($, $o, R.id.tv_recharge_coin));
        view.llUserInfo = ((ProElement) $s.findView($, $o, R.id.ll_user_info));
        view.ivAvatar = ((ProElement) $s.findView($, $o, R.id.iv_avatar));
        view.tvNickname = ((ProElement) $s.findView($, $o, R.id.tv_nickname));
        view.tvVipStatus = ((ProElement) $s.findView($, $o, R.id.tv_vip_status));
        view.tvDownloadScore = ((ProElement) $s.findView($, $o, R.id.tv_download_score));
    }     }
