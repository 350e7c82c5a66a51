/*
 * Assigns the five ProElement fields of a ResourceListViewHolder by looking each one up through
 * the binder source with the id from its MQBindElement annotation. unBind sets the same five
 * fields back to null.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ResourceListAdapter$ResourceListViewHolder$MQBinder<T extends ResourceListAdapter.ResourceListViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $$, Object object, T holder) {
        holder.rl_item = ($$.findView($, object, R.id.rl_item));
        holder.iv_img = ($$.findView($, object, R.id.iv_img));
        holder.tv_title = ($$.findView($, object, R.id.tv_title));
        holder.tv_desp = ($$.findView($, object, R.id.tv_desp));
        holder.tv_dowenload = ($$.findView($, object, R.id.tv_dowenload));
    }

    @Override
    public void unBind(T holder) {
        holder.rl_item = null;
        holder.iv_img = null;
        holder.tv_title = null;
        holder.tv_desp = null;
        holder.tv_dowenload = null;
    }

}
