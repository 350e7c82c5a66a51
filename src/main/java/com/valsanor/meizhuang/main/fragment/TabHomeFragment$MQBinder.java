/*
 * Binds and releases the view of the home list: bind looks the element up by its id and casts it
 * to ProElement, and unBind sets the field back to null.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeFragment$MQBinder<T extends TabHomeFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mQManager, MQBinderManager.MQBinderSource mQBinderSource, Object obj, T t) {
        t.rvHomeList = (ProElement) mQBinderSource.findView(mQManager, obj, R.id.rv_home_list);
    }

    @Override
    public void unBind(T t) {
        t.rvHomeList = null;
    }
}
