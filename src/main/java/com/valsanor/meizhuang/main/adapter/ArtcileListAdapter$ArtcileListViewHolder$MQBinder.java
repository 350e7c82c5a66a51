/*
 * Connects each view-holder field to its row view. bind finds each view by its layout id through
 * the binder source and casts it to ProElement, and unBind sets each field back to null. tv_title
 * and tvTitle are both bound to the same tv_title id, so they refer to one view.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArtcileListAdapter$ArtcileListViewHolder$MQBinder<T extends ArtcileListAdapter.ArtcileListViewHolder> implements MQBinderManager.MQBinder<T>
{

    @Override
    public void bind( MQManager manager, MQBinderManager.MQBinderSource source, Object agent,  T object )
    {
        // Each cast expects the source to return a ProElement for these ids. Any other element
        // type would throw ClassCastException here.
        object.llHeader = (ProElement)source.findView( manager, agent, R.id.ll_header );
        object.tv_title = (ProElement)source.findView( manager, agent, R.id.tv_title );
        object.tvTitle = (ProElement)source.findView( manager, agent, R.id.tv_title );
        object.tvDescription = (ProElement)source.findView( manager, agent, R.id.tv_description );
        object.tvUpdateTime = (ProElement)source.findView( manager, agent, R.id.tv_update_time );
        object.rlItem = (ProElement)source.findView( manager, agent, R.id.rl_item );
        object.ivPic = (ProElement)source.findView( manager, agent, R.id.iv_pic );
        object.tvClick = (ProElement)source.findView( manager, agent, R.id.tv_click );
        object.tvType = (ProElement)source.findView( manager, agent, R.id.tv_type );
    }

    @Override
    public void unBind( T t )
    {
        t.llHeader = null;
        t.tv_title = null;
        t.tvTitle = null;
        t.tvDescription = null;
        t.tvUpdateTime = null;
        t.rlItem = null;
        t.ivPic = null;
        t.tvClick = null;
        t.tvType = null;

    }
}
