/*
 * Fills the ten ProElement fields of ArtcileListBigAdapter's view holder from an item view, and
 * later clears them. bind looks each field up by the same resource id that its @MQBindElement
 * annotation names. The adapter's onBind can use the fields only after that. unBind sets every one
 * of them back to null.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArtcileListBigAdapter$ArtcileListBigViewHolder$MQBinder<T extends ArtcileListBigAdapter.ArtcileListBigViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T viewHolder) {
        viewHolder.tvFree = (ProElement) source.findView($, object, R.id.tv_free);
        viewHolder.rlItem = (ProElement) source.findView($, object, R.id.rl_item);
        viewHolder.ivClick = (ProElement) source.findView($, object, R.id.iv_click);
        viewHolder.tvTitle = (ProElement) source.findView($, object, R.id.tv_title);
        viewHolder.tvDescription = (ProElement) source.findView($, object, R.id.tv_description);
        viewHolder.tvUpdateTime = (ProElement) source.findView($, object, R.id.tv_update_time);
        viewHolder.ivPic = (ProElement) source.findView($, object, R.id.iv_pic);
        viewHolder.tvClick = (ProElement) source.findView($, object, R.id.tv_click);
        viewHolder.ivAuthorAvatar = (ProElement) source.findView($, object, R.id.iv_author_avatar);
        viewHolder.tvAuthorNickname = (ProElement) source.findView($, object, R.id.tv_author_nickname);
    }

    @Override
    public void unBind(T viewHolder) {
        viewHolder.tvFree = null;
        viewHolder.rlItem = null;
        viewHolder.ivClick = null;
        viewHolder.tvTitle = null;
        viewHolder.tvDescription = null;
        viewHolder.tvUpdateTime = null;
        viewHolder.ivPic = null;
        viewHolder.tvClick = null;
        viewHolder.ivAuthorAvatar = null;
        viewHolder.tvAuthorNickname = null;
    }
}
