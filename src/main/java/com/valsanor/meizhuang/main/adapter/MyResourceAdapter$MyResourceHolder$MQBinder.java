/*
 * Fills the resource holder's title, status and picture fields by finding each id through
 * source.findView on the proxy and casting it to ProElement. unBind releases all three by setting
 * them to null.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyResourceAdapter$MyResourceHolder$MQBinder<T extends MyResourceAdapter.MyResourceHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, final Object proxy, T target) {
        target.tvTitle = (ProElement) source.findView(mq, proxy, R.id.tv_title);
        target.tvStatus = (ProElement) source.findView(mq, proxy, R.id.tv_status);
        target.ivPic = (ProElement) source.findView(mq, proxy, R.id.iv_pic);
    }
    @Override
    public void unBind(T target) {
        target.tvTitle = null;
        target.tvStatus = null;
        target.ivPic = null;

    }
}
