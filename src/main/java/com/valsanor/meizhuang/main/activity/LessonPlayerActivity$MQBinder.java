/*
 * Fills and clears the view fields of a LessonPlayerActivity. bind looks up each of the nine
 * ProElement fields by its layout id through the binder source and the content layout. unBind sets
 * the same nine fields back to null.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public  class LessonPlayerActivity$MQBinder<T extends LessonPlayerActivity> implements MQBinderManager.MQBinder<T> {

		@Override
		public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object contentLayout, T target) {
			// Each lookup result is cast to ProElement, so every id must name a view in the
			// content layout that the source resolves to that type.
			target.rlAdContainerBox = (ProElement) source.findView($,contentLayout, R.id.rl_ad_container_box);
			target.llVip = (ProElement) source.findView($,contentLayout, R.id.ll_vip);
			target.llDownloadFile = (ProElement) source.findView($,contentLayout, R.id.ll_download_file);
			target.playerMain = (ProElement) source.findView($,contentLayout, R.id.player_main);
			target.tvResource = (ProElement) source.findView($,contentLayout, R.id.tv_resource);
			target.rlLessonFooter = (ProElement) source.findView($,contentLayout, R.id.rl_lesson_footer);
			target.llResource = (ProElement) source.findView($,contentLayout, R.id.ll_resource);
			target.scrollableLayout = (ProElement) source.findView($,contentLayout, R.id.scrollableLayout);
			target.tabBarMain = (ProElement) source.findView($,contentLayout, R.id.tab_bar_main);
		}

		@Override
        public void unBind(T target){
           target.rlAdContainerBox = null;
           target.llVip = null;
           target.llDownloadFile = null;
           target.playerMain = null;
           target.tvResource = null;
           target.rlLessonFooter = null;
           target.llResource = null;
           target.scrollableLayout = null;
           target.tabBarMain = null;
		}
}
