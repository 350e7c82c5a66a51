/*
 * Copies views from the fragment's layout into MyFragment's ProElement fields and clears them
 * again. bind looks up each view through source.findView, passing the MQManager, the
 * activity-or-view root and a layout id that matches the field's @MQBindElement annotation. unBind
 * sets the same 28 fields to null in the same order, so the fragment keeps no reference to these
 * views once it runs.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds MyFragment and any subclass of it; the fields it writes are package-private, which is why
 * this binder sits in the same package as the fragment.
 */
public class MyFragment$MQBinder<T extends MyFragment> implements MQBinderManager.MQBinder<T> {
    
    /**
     * Each assignment is a separate findView lookup with a fixed id, so no lookup depends on
     * another and the order has no effect on the result. Setting tvUserName here is what lets
     * MyFragment.updateUserInfo pass its null guard and start filling the header.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activityOrView, T target) {
    
        target.rlShareApp = source.findView($, activityOrView, R.id.rl_share_app);
        target.rlStoreReview = source.findView($, activityOrView, R.id.rl_store_review);
        target.ivVip = source.findView($, activityOrView, R.id.iv_vip);
        target.tvVip = source.findView($, activityOrView, R.id.tv_vip);
        target.llVip = source.findView($, activityOrView, R.id.ll_vip);
        target.rlClearCache = source.findView($, activityOrView, R.id.rl_clear_cache);
        target.tvAppCache = source.findView($, activityOrView, R.id.tv_app_cache);
        target.llClearCacheBox = source.findView($, activityOrView, R.id.ll_clear_cache_box);
        target.llLogoutBox = source.findView($, activityOrView, R.id.ll_logout_box);
        target.tvAppVersion = source.findView($, activityOrView, R.id.tv_app_version);
        target.llResourceCoinBox = source.findView($, activityOrView, R.id.ll_resource_coin_box);
        target.rlUserInfo = source.findView($, activityOrView, R.id.rl_user_info);
        target.ivAvatar = source.findView($, activityOrView, R.id.iv_avatar);
        target.tvUserName = source.findView($, activityOrView, R.id.tv_user_name);
        target.tvUserDescript = source.findView($, activityOrView, R.id.tv_user_descript);
        target.rlLogOut = source.findView($, activityOrView, R.id.rl_log_out);
        target.llActionTask = source.findView($, activityOrView, R.id.ll_action_task);
        target.llActionChange = source.findView($, activityOrView, R.id.ll_action_change);
        target.llActionCoinRecharge = source.findView($, activityOrView, R.id.ll_action_coin_recharge);
        target.rlActionLessonPlayHistory = source.findView($, activityOrView, R.id.rl_action_lesson_play_history);
        target.llActionBox = source.findView($, activityOrView, R.id.ll_action_box);
        target.tvMyGoldNum = source.findView($, activityOrView, R.id.tv_my_gold_num);
        target.llActionCollection = source.findView($, activityOrView, R.id.ll_action_collection);
        target.tvMyScore = source.findView($, activityOrView, R.id.tv_my_score);
        target.rlActionKefu = source.findView($, activityOrView, R.id.rl_action_kefu);
        target.rlActionMyresource = source.findView($, activityOrView, R.id.rl_action_myresource);
        target.rlActionCollect = source.findView($, activityOrView, R.id.rl_action_collect);
        target.rlActionMyGold = source.findView($, activityOrView, R.id.rl_action_my_gold);
    }
    
    /**
     * After this runs, tvUserName is null, so MyFragment.updateUserInfo returns at once instead of
     * writing to views that are gone. Any field added to bind needs a matching line here, or that
     * field keeps its old view.
     */
    @Override
    public void unBind(T target) {
        target.rlShareApp = null;
        target.rlStoreReview = null;
        target.ivVip = null;
        target.tvVip = null;
        target.llVip = null;
        target.rlClearCache = null;
        target.tvAppCache = null;
        target.llClearCacheBox = null;
        target.llLogoutBox = null;
        target.tvAppVersion = null;
        target.llResourceCoinBox = null;
        target.rlUserInfo = null;
        target.ivAvatar = null;
        target.tvUserName = null;
        target.tvUserDescript = null;
        target.rlLogOut = null;
        target.llActionTask = null;
        target.llActionChange = null;
        target.llActionCoinRecharge = null;
        target.rlActionLessonPlayHistory = null;
        target.llActionBox = null;
        target.tvMyGoldNum = null;
        target.llActionCollection = null;
        target.tvMyScore = null;
        target.rlActionKefu = null;
        target.rlActionMyresource = null;
        target.rlActionCollect = null;
        target.rlActionMyGold = null;
    }
}
