/*
 * Fills a RecomendViewHolder's seven element fields by looking each one up through the binder
 * source with its layout id. unBind nulls those same fields so the holder stops keeping the
 * elements.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RecomendAdapter$RecomendViewHolder$MQBinder<T extends RecomendAdapter.RecomendViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $$, Object object, T holder) {
        holder.ivImage = ($$.findView($, object, R.id.iv_image));
        holder.ivImagePress = ($$.findView($, object, R.id.iv_image_press));
        holder.tvClick = ($$.findView($, object, R.id.tv_click));
        holder.tvType = ($$.findView($, object, R.id.tv_type));
        holder.tvTitle = ($$.findView($, object, R.id.tv_title));
        holder.llTitleBox = ($$.findView($, object, R.id.ll_title_box));
        holder.tvFree = ($$.findView($, object, R.id.tv_free));
    }

    @Override
    public void unBind(T holder) {
        holder.ivImage = null;
        holder.ivImagePress = null;
        holder.tvClick = null;
        holder.tvType = null;
        holder.tvTitle = null;
        holder.llTitleBox = null;
        holder.tvFree = null;
    }

}
