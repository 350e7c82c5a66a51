/*
 * Tab screen that, on init, loads categories from the post API. It builds one CategoryListFragment
 * per category, using the category names as tab titles, and hands the fragments and titles to the
 * pager. It then links the sliding tab layout to that pager. The nav bar is set up on init and
 * again each time the fragment becomes user-visible.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.PostApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.Category;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

public class CategoryFragment extends BaseTabFragment {

    @MQBindElement(R.id.tl_main)
    ProElement tlMain;
    @MQBindElement(R.id.vp_main)
    ProElement vpMain;

    PostApi articleManager;
    private List<Category> mCategorys;
    /**
     * Grows in step with the title list in loadCategorys, so fragment i belongs to category i.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int onLayout() {
        return R.layout.fragment_category;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // The nav bar is reapplied here because the host activity's bar is shared with other tabs.
        initNav();
    }

    void initNav() {
        getBaseActivity().showNavBar("PS做图教程", false);
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public void onInit(MQElement e) {
        articleManager = ServiceFactory.create($).getPostApi();

        loadCategorys();
        initNav();
    }

    void loadCategorys() {
        $.openLoading();
        // The category argument is parsed from a string literal at call time.
        articleManager.loadCategories(Integer.parseInt("27"), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Loading is closed before the success check, so the indicator goes away on both
                // success and failure.
                $.closeLoading();

                if (result.isSuccess()) {
                    // getData with the raw List class is unchecked; the loop treats each element
                    // as a Category, so any other element type throws ClassCastException there.
                    mCategorys = result.getData(List.class);

                    List<String> list = new ArrayList<>();
                    for (Category category : mCategorys) {
                        list.add(category.getName());
                        mFragments.add(CategoryListFragment.instance(category.getCategoryId()));
                    }

                    // Titles and fragments come from the same loop, so tab i names fragment i;
                    // page 0 is selected first.
                    vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments, list, 0);
                    // Linking follows setFragments so the tab layout reads a pager whose pages
                    // already exist.
                    tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));
                } else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

}
