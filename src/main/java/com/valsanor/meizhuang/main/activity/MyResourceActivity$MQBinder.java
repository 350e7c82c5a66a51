/*
 * Copies the three view elements of MyResourceActivity's layout into its fields in bind, looking
 * each one up by layout id through the binder source. unBind sets the same three fields back to
 * null, so the activity stops holding those views.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyResourceActivity$MQBinder<T extends MyResourceActivity> implements MQBinderManager.MQBinder<T>{
	 @Override
	 public void bind(MQManager $,final MQBinderManager.MQBinderSource $S,Object bindContext,T bindTarget){

		bindTarget.rvMyResource = $S.findView($,bindContext,R.id.rv_my_resource);
		bindTarget.rlMyResource = $S.findView($,bindContext,R.id.rl_my_resource);
		bindTarget.tvNodata = $S.findView($,bindContext,R.id.tv_nodata);
        }
    @Override
	public void unBind(T obj) {

		obj.rvMyResource = null;
		obj.rlMyResource = null;
		obj.tvNodata = null;
        }
}
