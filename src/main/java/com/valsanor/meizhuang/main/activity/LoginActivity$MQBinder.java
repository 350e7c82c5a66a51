/*
 * Copies view references from the binder source into the twelve ProElement fields of
 * LoginActivity, and clears them again. bind looks up each field by the layout id named in its
 * @MQBindElement annotation, calling source.findView with the given manager and safeKey. It casts
 * every result to ProElement, so each id must resolve to one. unBind sets the same twelve fields
 * back to null, so the activity must not touch them after unbinding.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LoginActivity$MQBinder<T extends LoginActivity> implements  MQBinderManager.MQBinder<T>{
    /**
     * Does only the lookups and casts; it sets no listeners, and the activity's onInit does that
     * on the fields filled here.
     */
    public void  bind(MQManager $, MQBinderManager.MQBinderSource source, Object safeKey, T target) {
        target.tvAuth =(ProElement) source.findView($,safeKey, R.id.tv_auth);
        target.tvForgetPassword =(ProElement) source.findView($,safeKey, R.id.tv_forget_password);
        target.etUserPassword =(ProElement) source.findView($,safeKey, R.id.et_user_password);
        target.etUserAccount =(ProElement) source.findView($,safeKey, R.id.et_user_account);
        target.etUserRepassword =(ProElement) source.findView($,safeKey, R.id.et_user_repassword);
        target.etUserNickname =(ProElement) source.findView($,safeKey, R.id.et_user_nickname);
        target.rlNextButton =(ProElement) source.findView($,safeKey, R.id.rl_next_button);
        target.tvNextButton =(ProElement) source.findView($,safeKey, R.id.tv_next_button);
        target.llNext =(ProElement) source.findView($,safeKey, R.id.ll_next);
        target.llNickname =(ProElement) source.findView($,safeKey, R.id.ll_nickname);
        target.llPassword =(ProElement) source.findView($,safeKey, R.id.ll_password);
        target.llRepassword =(ProElement) source.findView($,safeKey, R.id.ll_repassword);
    }

    /**
     * After this every view field is null, so any callback that still runs, such as a late
     * checkUserExists result, would hit a null reference.
     */
    public void  unBind(T target) {
        target.tvAuth =null;
        target.tvForgetPassword =null;
        target.etUserPassword =null;
        target.etUserAccount =null;
        target.etUserRepassword =null;
        target.etUserNickname =null;
        target.rlNextButton =null;
        target.tvNextButton =null;
        target.llNext =null;
        target.llNickname =null;
        target.llPassword =null;
        target.llRepassword =null;
    }
}
