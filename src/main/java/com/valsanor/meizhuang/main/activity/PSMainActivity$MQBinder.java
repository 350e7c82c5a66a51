/*
 * Binds the tab layout and view pager elements of PSMainActivity's layout to its two fields,
 * looking each one up by id, and sets both fields back to null in unBind.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PSMainActivity$MQBinder<T extends PSMainActivity> implements MQBinderManager.MQBinder<T>{
	 @Override
	 public void bind(MQManager $,final MQBinderManager.MQBinderSource $S,Object bindContext,T bindTarget){

		bindTarget.tlMain = $S.findView($,bindContext,R.id.tl_main);
		bindTarget.vpMain = $S.findView($,bindContext,R.id.vp_main);
        }
    @Override
	public void unBind(T obj) {

		obj.tlMain = null;
		obj.vpMain = null;
        }
}
