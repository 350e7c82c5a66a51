/*
 * Tab page that puts a CategoryListFragment for category 63 into fl_ppt_main and shows a titled
 * nav bar without a shadow. The nav bar is set up again each time the tab becomes visible.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;

import m.query.main.MQElement;

public class PPTListFragment extends BaseTabFragment {
    void initNav() {
        getBaseActivity().showNavBar("PPT经验分享", false);
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public void onInit(MQElement element) {
        CategoryListFragment categoryListFragment= CategoryListFragment.instance(Integer.parseInt("63"));
        $.replaceFragment(R.id.fl_ppt_main,categoryListFragment);

        initNav();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_ppt_list;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The nav bar belongs to the host activity rather than this fragment, so the title and
        // shadow are applied again on each appearance.
        initNav();
    }
}
