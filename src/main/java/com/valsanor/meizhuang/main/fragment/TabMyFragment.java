/*
 * A tab whose content is a MyFragment, placed into fl_main through the child fragment manager on
 * init. The tab itself only sets the nav bar title and hides its shadow.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.valsanor.meizhuang.R;

import m.query.main.MQElement;

public class TabMyFragment extends BaseTabFragment {

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_my;
    }

    @Override
    public void onInit(MQElement element) {
        initNav();
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_main, new MyFragment());
        fragmentTransaction.commit();
    }

    void initNav() {
        this.getBaseActivity().showNavBar("个人中心", false);
        this.getBaseActivity().getNavBar().hideShadow();
    }


    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Resets the nav bar when the tab comes back into view.
        initNav();
    }
}
