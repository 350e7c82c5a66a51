/*
 * Runs the home screen with a left drawer that hosts MyFragment. onInit locks the drawer closed,
 * then loads the app config asynchronously. If that load errors, or the config is not in review
 * mode, it unlocks the drawer and adds a user button that opens it. It also registers a listener
 * that refreshes the fragment's user info each time the drawer opens. Still in onInit, it checks
 * two runtime permissions and offers to request them if either is denied. It reports the home
 * entry without waiting for the config to arrive.
 */
package com.valsanor.meizhuang.main.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.fragment.MyFragment;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.net.result.ApiResult;

import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

public class MainActivity extends BaseMainActivity {




    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }
    @Override
    protected void  onDestroy() {
        super.onDestroy();

    }

    UserApi userAuthManager;

    /**
     * Set by getLeftFragment; the drawer listener calls updateUserInfo on it, so getLeftFragment
     * must have run before the drawer can open.
     */
    MyFragment myFragment;
    @Override
    public Fragment getLeftFragment() {
        // A new fragment is built on every call, and the field keeps only the most recent one.
        myFragment = new MyFragment();
        return myFragment;
    }

    @Override
    protected void onInit() {
        userAuthManager =ServiceFactory.create($).getUserApi();

        setPressBackTwiceFinishApp(true);
        showNavBar("首页");
        showNavBarRightButton(R.mipmap.nav_icon_history_dark, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.create($).getStatisticsApi().onEvent("11","点击首页观看历史");



                LessonPlayHistoryActivity.open($.getActivity(BaseActivity.class));
            }
        });

        // Locked before the config request so the drawer cannot be opened until the config result
        // decides.
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ServiceFactory.create($).getAppConfigApi().loadAppConfig(new ResultCallback(){
            @Override
            public void onResult(ApiResult result) {
                // The error check short-circuits, so getData is read only on a non-error result.
                // An error unlocks the drawer. A loaded config with isReview false also unlocks
                // it. A loaded config with isReview true leaves the drawer locked and adds no user
                // button.
                if(result.isError()||!result.getData(AppConfig.class).isReview()) {
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    getDrawerLayout().setEnabled(true);
                    showNavBarLeftButton(R.mipmap.nav_icon_user_dark, new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            ServiceFactory.create($).getStatisticsApi().onEvent("13","点击首页用户");
                            // Opens the drawer from the left edge through drawerMainLayout, the
                            // same drawer whose lock mode was changed above.
                            drawerMainLayout.toView(DrawerLayout.class).openDrawer(Gravity.LEFT);
                        }
                    });
                    getDrawerLayout().addDrawerListener(new DrawerLayout.DrawerListener() {

                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {

                        }


                        // Refreshes on every opening, so the user info shown is re-read each time
                        // rather than once at startup.
                        @Override
                        public void onDrawerOpened(View drawerView) {
                            //抽屉打开时更新用户信息
                            myFragment.updateUserInfo();
                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {
                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {
                        }
                    });
                    // Returns false for every drag event, so this listener reports none of them as
                    // handled.
                    getDrawerLayout().setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            return false;
                        }
                    });
                }
                if(!result.isError()) {
                    result.getData(AppConfig.class).isShowAd();
                }
            }
        });
        {
            // Two permissions are listed, so the alert text below counts 2.
            String[] permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
            };
            boolean refuse = false;
            // Stops at the first denied permission; one denial is enough to show the prompt.
            for (String permissionName : permission) {
                int flag = ActivityCompat.checkSelfPermission($.getContext(), permissionName);
                // One denial is enough to prompt.
                if (flag == PackageManager.PERMISSION_DENIED) {
                    refuse = true;
                    break;
                }
            }
            if (refuse) {
                // On confirm, the whole list is requested again, including any permission already
                // granted. The empty callback ignores the outcome.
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

        // Runs right after the config request is sent, not after its result.
        ServiceFactory.create($).getStatisticsApi().reportHomeEntry();
    }
}
