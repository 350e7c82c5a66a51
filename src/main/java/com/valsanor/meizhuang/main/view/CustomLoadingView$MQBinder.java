/*
 * Connects CustomLoadingView to its layout: bind looks up the element with id wvLoading through
 * the binder source and stores it, and unBind clears that field.
 */
package com.valsanor.meizhuang.main.view;

import com.valsanor.meizhuang.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CustomLoadingView$MQBinder<T extends CustomLoadingView> implements MQBinderManager.MQBinder<T> {
 @Override public void unBind(T view){
        view.wvLoading = null;
    }  
 @Override public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $o, T view){
        view.wvLoading = $s.findView($, $o, R.id.wvLoading);
    }     }
