/*
 * Binds HomeBannerView's slider field to the layout element with id slider, cast to ProElement,
 * and clears the field again in unBind.
 */
package com.valsanor.meizhuang.main.view;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeBannerView$MQBinder<T extends HomeBannerView> implements MQBinderManager.MQBinder<T> {
 @Override public void unBind(T view){
        view.slider = null;
    }  
 @Override public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $o, T view){
        view.slider = ((ProElement) $s.findView($, $o, R.id.slider));
    }     }
