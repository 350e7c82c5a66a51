/*
 * bind resolves R.id.tab_bar_main through source.findView with the manager and safeKey and casts
 * the result to ProElement. After unBind nulls the field, showJiqiao returns without changing the
 * tab.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds and clears the single tab bar field that showJiqiao null-checks.
 */
public class MainTabActivity$MQBinder<T extends MainTabActivity> implements  MQBinderManager.MQBinder<T>{
    public void  bind(MQManager $, MQBinderManager.MQBinderSource source, Object safeKey, T target) {
        target.tab_bar_main =(ProElement) source.findView($,safeKey, R.id.tab_bar_main);
    }

    public void  unBind(T target) {
        target.tab_bar_main =null;
    }
}
