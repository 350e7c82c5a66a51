/*
 * Fills the empty-state text and list fields of a LocalCollectionActivity from the layout by id in
 * bind, and sets both back to null in unBind.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public  class LocalCollectionActivity$MQBinder<T extends LocalCollectionActivity> implements MQBinderManager.MQBinder<T> {

		@Override
		public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object contentLayout, T target) {
			target.tvEmpty = (ProElement) source.findView($,contentLayout, R.id.tv_empty);
			target.rvMain = (ProElement) source.findView($,contentLayout, R.id.rv_main);
		}

		@Override
        public void unBind(T target){
           target.tvEmpty = null;
           target.rvMain = null;
		}
}
