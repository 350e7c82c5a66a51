/*
 * Fills the five ProElement fields of CoinChangeAdapter's view holder by the resource ids that
 * their @MQBindElement annotations name. unBind nulls all five, so the holder no longer references
 * its views.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinChangeAdapter$CoinChangeViewHolder$MQBinder<T extends CoinChangeAdapter.CoinChangeViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T viewHolder) {
        viewHolder.btnChange = (ProElement) source.findView($, object, R.id.btn_change);
        viewHolder.ivChangeImage = (ProElement) source.findView($, object, R.id.iv_change_image);
        viewHolder.tvName = (ProElement) source.findView($, object, R.id.tv_name);
        viewHolder.tvDetail = (ProElement) source.findView($, object, R.id.tv_detail);
        viewHolder.tvDescription = (ProElement) source.findView($, object, R.id.tv_description);
    }

    @Override
    public void unBind(T viewHolder) {
        viewHolder.btnChange = null;
        viewHolder.ivChangeImage = null;
        viewHolder.tvName = null;
        viewHolder.tvDetail = null;
        viewHolder.tvDescription = null;
    }
}
