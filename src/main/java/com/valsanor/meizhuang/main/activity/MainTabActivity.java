/*
 * Sets up a four-tab home screen. onInit sets the title and the history button, builds one tab
 * item per fragment, and hands the list to the tab bar. It then loads the app config and, only
 * when the config loads and enables ads, checks two runtime permissions and prompts if either is
 * denied. It reports the home entry without waiting for the config. showJiqiao switches to the
 * second tab once the tab bar holds enough items. Both save-state overrides are empty, so this
 * activity keeps no saved instance state.
 */
package com.valsanor.meizhuang.main.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.fragment.CategoryFragment;
import com.valsanor.meizhuang.main.fragment.TabHomeFragment;
import com.valsanor.meizhuang.main.fragment.TabHomeJiqiaoFragment;
import com.valsanor.meizhuang.main.fragment.TabMyFragment;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.net.result.ApiResult;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class MainTabActivity extends BaseMainActivity {


    @Override
    protected int onLayout() {
        return R.layout.activity_main_tab;
    }

    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;


    /**
     * The superclass is never called, so the default saving of view and fragment state is skipped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {//state is deliberately not saved

    }

    /**
     * Empty for the same reason, covering the persistable-state variant.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onInit() {


            showNavBar($.stringResId(R.string.home_title));
            showNavBarRightButton(R.mipmap.nav_icon_history_dark, new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("11","点击首页观看历史");



                    LessonPlayHistoryActivity.open($.getActivity(BaseActivity.class));
                }
            });

            setPressBackReviewFinishApp(true);

        // List order sets the tab indices: home 0, TabHomeJiqiaoFragment 1, CategoryFragment 2,
        // TabMyFragment 3. showJiqiao relies on index 1.
        ArrayList<CustomTabEntity> list=new ArrayList<>();
        list.add(new MQTabBarLayout.MQTabBarItem("首页", R.mipmap.tab_icon_home_select, R.mipmap.tab_icon_home_unselect,new TabHomeFragment()));
        list.add(new MQTabBarLayout.MQTabBarItem("小技巧", R.mipmap.tab_icon_book_select, R.mipmap.tab_icon_book_unselect,new TabHomeJiqiaoFragment()));
        list.add(new MQTabBarLayout.MQTabBarItem("PS教程", R.mipmap.tab_icon_faxian_select, R.mipmap.tab_icon_faxian_unselect, new CategoryFragment()));
        list.add(new MQTabBarLayout.MQTabBarItem("我的", R.mipmap.tab_icon_my_select, R.mipmap.tab_icon_my_unselect,new TabMyFragment()));
        // All four fragments are built here at once; this needs tab_bar_main to be bound already.
        tab_bar_main.toView(MQTabBarLayout.class).setItems(list);



        {
            ServiceFactory.create($).getAppConfigApi().loadAppConfig(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // The prompt appears only when the load succeeds and isShowAd is true. An
                    // error or isShowAd false skips the permission check entirely.
                    if (result.isSuccess()) {

                        if(result.getData(AppConfig.class).isShowAd()) {
                            String[] permission = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE,
                            };
                            boolean refuse = false;
                            // Stops at the first denied permission, so a single denial sets
                            // refuse.
                            for (String permissionName : permission) {
                                int flag = ActivityCompat.checkSelfPermission($.getContext(), permissionName);
                                if (flag == PackageManager.PERMISSION_DENIED) {
                                    refuse = true;
                                    break;
                                }
                            }
                            if (refuse) {
                                // The message counts permission.length, which is 2 here.
                                // Confirming requests both permissions, and the empty callback
                                // ignores the result.
                                $.alert("您需要同意获得" + permission.length + "项系统权限，才可以正常使用哦", new MQAlert.MQOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        ServiceFactory.create($).getAppConfigApi().requestPermissions(permission, new ResultCallback() {
                                            @Override
                                            public void onResult(ApiResult result) {

                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }

        // Sent as soon as onInit reaches it, independent of the config callback.
        ServiceFactory.create($).getStatisticsApi().reportHomeEntry();
    }

    /**
     * Requires a bound tab bar, a non-null item list and at least three items. With the four items
     * set in onInit, the size is 4, which passes, so item 1, the TabHomeJiqiaoFragment tab,
     * becomes current. After unBind the field is null and nothing changes.
     */
    public void showJiqiao(){
        if(tab_bar_main!=null && tab_bar_main.toView(MQTabBarLayout.class).getTabItems() !=null && tab_bar_main.toView(MQTabBarLayout.class).getTabItems().size()>=3){
            tab_bar_main.toView(MQTabBarLayout.class).setCurrentItem(1);
        }
    }
}
