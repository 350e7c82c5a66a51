/*
 * Binds the launch screen's single description image from the layout into ivDesp on bind, and sets
 * it back to null on unbind.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * 视图元素绑定器
 */
public class LaunchActivity$MQBinder<T extends com.valsanor.meizhuang.main.activity.LaunchActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $return, T $this) {
        $this.ivDesp = (ProElement) $source.findView($, $return, R.id.iv_desp);
    }
    @Override
    public void unBind(T $this) {
        $this.ivDesp = null;
    }
}
