/*
 * Binds the fragment's rv_main field to the element with id rv_main, cast to ProElement, and sets
 * it back to null in unBind.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabMubanFragment$MQBinder<T extends TabMubanFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mQManager, MQBinderManager.MQBinderSource mQBinderSource, Object obj, T t) {
        t.rv_main = (ProElement) mQBinderSource.findView(mQManager, obj, R.id.rv_main);
    }

    @Override
    public void unBind(T t) {
        t.rv_main = null;
    }
}
