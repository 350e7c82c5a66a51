/*
 * Binds the five view fields of a local collection row: title, description, clickable item
 * container, picture and type label. Each one is found by its id through source.findView on the
 * proxy and cast to ProElement. unBind sets all five fields to null so the holder no longer
 * references the row's views.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LocalCollectionListAdapter$LocalCollectionListHolder$MQBinder<T extends LocalCollectionListAdapter.LocalCollectionListHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, final Object proxy, T target) {
        target.tvTitle = (ProElement) source.findView(mq, proxy, R.id.tv_title);
        target.tvDescription = (ProElement) source.findView(mq, proxy, R.id.tv_description);
        target.rlItem = (ProElement) source.findView(mq, proxy, R.id.rl_item);
        target.ivPic = (ProElement) source.findView(mq, proxy, R.id.iv_pic);
        target.tvType = (ProElement) source.findView(mq, proxy, R.id.tv_type);
    }
    @Override
    public void unBind(T target) {
        target.tvTitle = null;
        target.tvDescription = null;
        target.rlItem = null;
        target.ivPic = null;
        target.tvType = null;
    }
}
