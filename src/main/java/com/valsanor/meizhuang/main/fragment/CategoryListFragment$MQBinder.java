/*
 * Assigns CategoryListFragment's single rvList field from the root view by id and sets it back to
 * null in unBind. The lookup is cast to ProElement, so the found view must be one.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CategoryListFragment$MQBinder<T extends CategoryListFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootView, T viewInterface) {
        viewInterface.rvList = (ProElement) source.findView($, rootView, R.id.rv_list);
    }

    @Override
    public void unBind(T viewInterface) {
        viewInterface.rvList = null;
    }
}
