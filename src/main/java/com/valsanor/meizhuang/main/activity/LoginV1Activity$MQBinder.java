/*
 * Fills LoginV1Activity's four ProElement fields in bind, looking each one up by its layout id
 * through source.findView with the given manager and safeKey. unBind sets all four back to null,
 * so the activity's click handlers must not run after unbinding.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LoginV1Activity$MQBinder<T extends LoginV1Activity> implements  MQBinderManager.MQBinder<T>{
    public void  bind(MQManager $, MQBinderManager.MQBinderSource source, Object safeKey, T target) {
        target.btnRegist =(ProElement) source.findView($,safeKey, R.id.btn_regist);
        target.etUsername =(ProElement) source.findView($,safeKey, R.id.et_username);
        target.etPassword =(ProElement) source.findView($,safeKey, R.id.et_password);
        target.btnLogin =(ProElement) source.findView($,safeKey, R.id.btn_login);
    }

    public void  unBind(T target) {
        target.btnRegist =null;
        target.etUsername =null;
        target.etPassword =null;
        target.btnLogin =null;
    }
}
