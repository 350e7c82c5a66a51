/*
 * Binds RegisterActivity's six layout elements to its fields by id: the register button, the
 * username, nickname, password and repeat-password inputs, and the rule element. unBind sets all
 * six fields back to null so the activity no longer holds those views after unbinding.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RegisterActivity$MQBinder<T extends RegisterActivity> implements MQBinderManager.MQBinder<T>{
	 @Override
	 public void bind(MQManager $,final MQBinderManager.MQBinderSource $S,Object bindContext,T bindTarget){

		bindTarget.btnRegister = $S.findView($,bindContext,R.id.btn_register);
		bindTarget.etUsername = $S.findView($,bindContext,R.id.et_username);
		bindTarget.etNickname = $S.findView($,bindContext,R.id.et_nickname);
		bindTarget.etPassword = $S.findView($,bindContext,R.id.et_password);
		bindTarget.etRepassword = $S.findView($,bindContext,R.id.et_repassword);
		bindTarget.rule = $S.findView($,bindContext,R.id.rule);
        }
    @Override
	public void unBind(T obj) {

		obj.btnRegister = null;
		obj.etUsername = null;
		obj.etNickname = null;
		obj.etPassword = null;
		obj.etRepassword = null;
		obj.rule = null;
        }
}
