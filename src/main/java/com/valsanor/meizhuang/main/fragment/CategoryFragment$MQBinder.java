/*
 * Assigns CategoryFragment's tlMain and vpMain fields by looking up their ids in the root view,
 * and unBind clears both to null.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CategoryFragment$MQBinder<T extends CategoryFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootView, T viewInterface) {
        // Both lookups are cast to ProElement, so a view of another type under either id throws
        // ClassCastException at bind time.
        viewInterface.tlMain = (ProElement) source.findView($, rootView, R.id.tl_main);
        viewInterface.vpMain = (ProElement) source.findView($, rootView, R.id.vp_main);
    }

    @Override
    public void unBind(T viewInterface) {
        viewInterface.tlMain = null;
        viewInterface.vpMain = null;
    }
}
