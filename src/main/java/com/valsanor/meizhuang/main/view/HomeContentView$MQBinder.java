/*
 * Fills HomeContentView's four ProElement fields by looking up the banner, lesson, file and
 * entrance ids through the binder source, and nulls all four fields in unBind. Each lookup is
 * cast, so a result that is not a ProElement throws.
 */
package com.valsanor.meizhuang.main.view;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeContentView$MQBinder<T extends HomeContentView> implements MQBinderManager.MQBinder<T> {
 @Override public void unBind(T view){
        view.banner = null;
        view.hrvLesson = null;
        view.hrvFile = null;
        view.rvEntrance = null;
    }  
 @Override public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $o, T view){
        view.banner = ((ProElement) $s.findView($, $o, R.id.banner));
        view.hrvLesson = ((ProElement) $s.findView($, $o, R.id.hrv_lesson));
        view.hrvFile = ((ProElement) $s.findView($, $o, R.id.hrv_file));
        view.rvEntrance = ((ProElement) $s.findView($, $o, R.id.rv_entrance));
    }     }
