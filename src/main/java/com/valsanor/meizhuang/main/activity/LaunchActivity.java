/*
 * Splash screen. It makes the status bar transparent, installs a custom loading style, and starts
 * the preference, statistics and config services. After a delay it opens the main tab screen. The
 * isFinish flag, set in finish(), links that delayed task to whether this screen is still open.
 */
package com.valsanor.meizhuang.main.activity;

import android.graphics.Color;

import com.gyf.barlibrary.ImmersionBar;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.view.CustomLoadingView;
import com.valsanor.meizhuang.app.ServiceFactory;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.manager.MQProgressManager;
import m.query.utils.ThreadUtils;

/**
 * 启动画面
 */
public class LaunchActivity extends MQActivity {

    /**
     * 启动画面描述图
     */
    @MQBindElement(R.id.iv_desp)
    ProElement ivDesp;

    /**
     * 动画类型
     */
    final int LAUNCH_ANIMATE = 5;

    /**
     * Set to true by finish() so the delayed jump does not fire after the screen has already
     * closed.
     */
    boolean isFinish = false;

    @Override
    protected int onLayout() {
        return R.layout.activity_launch;
    }

    @Override
    public void finish() {
        super.finish();
        isFinish = true;
    }

    @Override
    protected void onInit() {
        //状态栏透明和间距处理
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).init();
        // Pushes the image down by the status bar height, because the transparent bar lets content
        // draw underneath it.
        ivDesp.marginTop($.statusHeight());

        MQProgressManager.MQLoadingOption loadingOption = new MQProgressManager.MQLoadingOption();
        loadingOption.setCustomView(new CustomLoadingView($.getContext()));
        loadingOption.setBackgroundColor(Color.TRANSPARENT);
        loadingOption.setCancelable(true);
        // Registers the custom view on a transparent background as the loading style on $;
        // setCancelable(true) lets the user dismiss it.
        $.loadingOption(loadingOption);

        ServiceFactory.create($).getAppPrefsApi().prepare();
        ServiceFactory.create($).getStatisticsApi().start();
        ServiceFactory.create($).getAppConfigApi().refresh(true, null);

        // 延迟后进入主页
        $.util().thread().delayed(1000, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                // 页面已关闭时不再跳转
                if (isFinish) {
                    return;
                }
                BaseActivity.setAnimateType(BaseActivity.ANIMATE_TYPE);// 动画效果
                $.startActivity(MainTabActivity.class, LAUNCH_ANIMATE);
                // Finishing after the start means pressing back on the main screen does not return
                // here; it also sets isFinish.
                finish();
            }
        });
    }
}
