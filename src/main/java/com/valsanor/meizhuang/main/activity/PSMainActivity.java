/*
 * Runs the home screen: a sliding tab strip over a view pager with one fragment per category, plus
 * a left drawer that holds MyFragment. onInit locks the drawer closed and then asks for the app
 * config. It unlocks the drawer and adds the user button only when that request fails or the
 * config is not in review mode. Meanwhile loadCategorys fetches the categories and builds the
 * titles and fragments, then attaches the pager to the tab strip. getLeftFragment stores the
 * fragment that the drawer listener later refreshes on each open.
 */
package com.valsanor.meizhuang.main.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.ad.gdt.PostApi;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.fragment.CategoryListFragment;
import com.valsanor.meizhuang.main.fragment.LessonListFragment;
import com.valsanor.meizhuang.main.fragment.MyFragment;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.Category;
import com.valsanor.meizhuang.net.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

/**
 * 首页
 */
public class PSMainActivity extends BaseMainActivity {

    /**
     * Creates a new MyFragment on each call and keeps it in myFragment. onDrawerOpened calls
     * updateUserInfo on that field, so it depends on this method having been called.
     */
    @Override
    public Fragment getLeftFragment() {
        myFragment = new MyFragment();
        return myFragment;
    }

    @MQBindElement(R.id.tl_main)
    ProElement tlMain;
    @MQBindElement(R.id.vp_main)
    ProElement vpMain;
    /**
     * Assigned in onInit and used by loadCategorys.
     */
    PostApi articleManager;
    MyFragment myFragment;

    private List<Category> mCategorys;
    /**
     * loadCategorys only appends to this list, one fragment per category and in the same order as
     * the titles.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int onLayout() {
        return R.layout.activity_ps_main;
    }

    /**
     * This override and the one after it both leave the bundle untouched and skip the superclass
     * call, so the activity writes no saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onInit() {
        articleManager = ServiceFactory.create($).getPostApi();
        setPressBackTwiceFinishApp(true);
        showNavBar($.stringResId(R.string.app_name));
        showNavBarRightButton(R.mipmap.nav_icon_history_dark, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ServiceFactory.create($).getStatisticsApi().onEvent("11", "点击首页观看历史");
                //进入观看历史
                LessonPlayHistoryActivity.open($.getActivity(BaseActivity.class));
            }
        });
        // The drawer starts locked and is unlocked only inside the config callback.
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ServiceFactory.create($).getAppConfigApi().loadAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Short-circuiting means getData is only read when the request did not fail. For
                // example, a failed request unlocks the drawer, while a successful config with
                // isReview true keeps it locked and adds no user button.
                if (result.isError() || !result.getData(AppConfig.class).isReview()) {
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    getDrawerLayout().setEnabled(true);
                    showNavBarLeftButton(R.mipmap.nav_icon_user_dark, new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement e) {
                            ServiceFactory.create($).getStatisticsApi().onEvent("13", "点击首页用户");
                            drawerMainLayout.toView(DrawerLayout.class).openDrawer(Gravity.LEFT);
                        }
                    });
                    getDrawerLayout().addDrawerListener(new DrawerLayout.DrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {

                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {
                            // Refreshes the user's details every time the drawer finishes opening.
                            myFragment.updateUserInfo();
                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {

                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {

                        }
                    });

                    getDrawerLayout().setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            // Returning false refuses every drag event on the drawer layout.
                            return false;
                        }
                    });
                }
            }
        });
        // Starts right after the config request, without waiting for its result, so both requests
        // are in flight at the same time.
        loadCategorys();
    }

    void loadCategorys() {
        $.openLoading();
        // The id is parsed from a constant string at each call.
        articleManager.loadCategories(Integer.parseInt("27"), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if (result.isSuccess()) {
                    mCategorys = result.getData(List.class);
                    List<String> mTitles = new ArrayList<>();

                    for (Category c : mCategorys) {
                        mTitles.add(c.getName());
                        // The category whose id equals the parsed constant gets a
                        // LessonListFragment. Every other category gets a CategoryListFragment
                        // built with its own id.
                        if (c.getCategoryId() == Integer.parseInt("17")) {
                            mFragments.add(new LessonListFragment());
                        } else
                            mFragments.add(CategoryListFragment.instance(c.getCategoryId()));
                    }

                    // The pager gets its fragments and titles first, with tab 0 selected, and only
                    // then is it bound to the tab strip.
                    vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments, mTitles, 0);
                    tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));
                } else {
                    // On failure only a toast is shown, and no tabs or fragments are created.
                    $.toast(result.getMessage());
                }
            }
        });
    }
}
