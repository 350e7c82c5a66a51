/*
 * Tab page that, on init, adds a new CategoryFragment into fl_main through the child fragment
 * manager, which ties the nested fragment to this tab's lifecycle.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.valsanor.meizhuang.R;

import m.query.main.MQElement;

public class TabBookFragment extends BaseTabFragment {

    @Override
    public void onInit(MQElement element) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_main, new CategoryFragment());
        ft.commit();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_book;
    }
}
