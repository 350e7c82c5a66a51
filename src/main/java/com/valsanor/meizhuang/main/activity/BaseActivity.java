/*
 * Wraps every subclass screen in a shared frame layout, which is chosen by the drawer fragments
 * the subclass supplies. It sets up immersive status bar handling and any drawers, and offers a
 * navigation bar built on first use along with animated starts and finishes. setContentView
 * inflates the frame first, then initBase looks up the frame's elements, then the subclass layout
 * goes into container, and that order must hold. Transitions read a static animateType shared by
 * all instances: a caller sets it for the next transition, and finish puts back the default of 8
 * afterwards.
 */
package com.valsanor.meizhuang.main.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.share.KeyboardResizer;

import java.lang.reflect.Method;

import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.widget.base.MQNavBar;

public abstract class BaseActivity extends MQActivity {
    /**
     * StatusBar text color
     */
    static final boolean STATUS_BAR_TEXT_COLOR_DARK = true;
    /**
     * Default value that restoreAnimateType writes back into animateType.
     */
    static final int ANIMATE_TYPE = 8;
    /**
     * Static, so it is shared by every BaseActivity instance; a setAnimateType call affects the
     * next transition of whichever activity starts or finishes next.
     */
    static int animateType = ANIMATE_TYPE;

    /**
     * the last animate type ,could rollback
     */
    int currentAnimateType = -1;
    /**
     * 导航栏
     */
    MQElement navTitleBar;
    /**
     * default load and container
     */
    MQElement container, navTitleBarContainer, mainContainer, llMainBox, llMainBg, topAdContainer, drawerMainLayout;
    /**
     * Starts false because STATUS_BAR_TEXT_COLOR_DARK is true, and turns true once showNavBar has
     * built the bar; the title and button setters do nothing while it is false.
     */
    boolean isLoadNavBar = !STATUS_BAR_TEXT_COLOR_DARK;

    /**
     * ImmersionBar半透明状态栏和导航栏
     */
    protected ImmersionBar mImmersionBar;

    /**
     * Time in ms of the last back press that showed the exit toast; 0 means none yet, so the first
     * press always shows the toast.
     */
    private long exitTime = 0;

    /**
     * get current animate type
     *
     * @return animate type
     */
    private int getCurrentAnimateType() {
        // -1 means no per-instance type was captured, so the shared static type is used.
        return currentAnimateType == -1 ? animateType : currentAnimateType;
    }

    /**
     * restore animate type
     */
    public static void restoreAnimateType() {
        animateType = ANIMATE_TYPE;
    }

    /**
     * set current animate type
     *
     * @param animateType animate type
     */
    public static void setAnimateType(int animateType) {
        BaseActivity.animateType = animateType;
    }

    /**
     * set current animate type
     */
    private void setCurrentAnimateType() {
        // Captures the shared type for this instance, then resets the shared one so later
        // activities start from the default again.
        currentAnimateType = animateType;
        restoreAnimateType();
    }

    /**
     * confirm finish activity
     */
    public void confirmFinish() {
        // Two presses within 2000 ms are needed: a press at t=10000 toasts and records 10000, and
        // a press at 11500 finishes; a press at 12500 would toast again and restart the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            $.toast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else finish();
    }

    @Override
    public void finish() {
        // Plays the current type with the reverse flag before finishing; the shared type is reset
        // only afterwards, so a type set just before finish still applies to this transition.
        $.activityAnimateType(getCurrentAnimateType(), true);
        super.finish();
        restoreAnimateType();
    }

    public int[] getRealScreenSize() {
        // Reads the full display size, including system bar areas, by calling getRealMetrics
        // through reflection; if the lookup or the call throws, the trace is printed and {0, 0} is
        // returned.
        Display display = getWindowManager().getDefaultDisplay();
        int[] screenSize = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth = 0, screenHeight = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            screenSize[0] = screenWidth;
            screenSize[1] = screenHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    public DrawerLayout getDrawerLayout() {
        // Null when the chosen frame layout has no drawer, which is the case when neither fragment
        // getter returns a fragment.
        return drawerMainLayout != null ? drawerMainLayout.toView(DrawerLayout.class) : null;
    }

    /**
     * 获取左侧滑动抽屉布局
     *
     * @return fragment
     */
    public Fragment getLeftFragment() {
        // Null by default; a subclass that returns a fragment gets a frame layout with a left
        // drawer from setContentView, and initBase adds the fragment to left_drawer.
        return null;
    }

    public MQNavBar getNavBar() {
        // navTitleBar is assigned only by loadNavBar, so this needs showNavBar to have run first.
        return navTitleBar.toNavBar();
    }

    /**
     * keep the font scale at 1.0 regardless of the system font size
     */
    @Override
    public Resources getResources() {
        // Forces fontScale back to 1.0 so text sizes ignore the system font setting. From API 17 a
        // Resources object is built from a configuration context and scaledDensity is set equal to
        // density; on older versions the existing resources are updated in place. When fontScale
        // is already 1.0, the inherited resources are returned unchanged.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (res != null && config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            if (Build.VERSION.SDK_INT >= 17) {
                res = createConfigurationContext(config).getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            } else {
                res.updateConfiguration(config, dm);
            }
        }
        return res;
    }

    /**
     * 获取右侧滑动抽屉布局
     *
     * @return fragment
     */
    public Fragment getRightFragment() {
        return null;
    }

    /**
     * hide nav bar
     */
    public void hideNavBar() {
        // Like getNavBar, this needs the bar to have been built by showNavBar.
        navTitleBar.visible($.GONE);
    }

    /**
     * Must run after the frame layout is set, because every lookup below targets its ids;
     * drawerMainLayout is null when the normal layout without a drawer was chosen.
     */
    void initBase() {
        //load
        container = $.element(R.id.container);
        navTitleBarContainer = $.element(R.id.navTitleBarContainer);
        mainContainer = $.element(R.id.mainContainer);
        llMainBox = $.element(R.id.ll_main_box);
        llMainBg = $.element(R.id.ll_main_bg);
        topAdContainer = $.element(R.id.topAdContainer);
        drawerMainLayout = $.element(R.id.drawer_main_layout);

        // In immersive mode the content box gets a keyboard resizer and the background turns
        // black. ImmersionBar then makes the status and navigation bars transparent with dark
        // status text, and from API 19 the translucent status flag is also set.
        if (isImmerseStatus()) {
            // set keyboard resizer
            KeyboardResizer.attach(llMainBox.toView());
            llMainBg.toView().setBackgroundColor($.util().color().parse("#000"));
            //init immersion bar
            mImmersionBar = ImmersionBar.with(this)
                    .transparentBar() //透明状态栏和导航栏
                    .keyboardEnable(true);  //软键盘与底部输入框
            mImmersionBar.statusBarDarkFont(STATUS_BAR_TEXT_COLOR_DARK);
            mImmersionBar.init();  //应用以上所配置的参数
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            // Outside immersive mode, from API 23 the status bar is switched to light mode so its
            // icons draw dark.
            if (Build.VERSION.SDK_INT >= 23)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //侧边栏
        if (null != drawerMainLayout) {
            // Both drawer fragments go into one transaction committed once; if both getters return
            // null, an empty transaction is still committed.
            Fragment lFragment = getLeftFragment();
            FragmentTransaction ft = $.supportFragmentManager().beginTransaction();
            if (null != lFragment) ft.add(R.id.left_drawer, lFragment);
            lFragment = getRightFragment();
            if (null != lFragment) ft.add(R.id.right_drawer, lFragment);
            ft.commit();
        }
    }

    /**
     * is immerse status
     *
     * @return true or false
     */
    public boolean isImmerseStatus() {
        // A subclass returning false gets the non-immersive branch of initBase and a hidden status
        // area in showNavBar(String, boolean).
        return true;
    }

    /**
     * load nav bar
     *
     * @param bgColor color
     */
    void loadNavBar(int bgColor) {
        // Builds a new MQNavBar, appends it to navTitleBarContainer, and styles it with the given
        // colour resource as background and dark title and right-text colours; showNavBar calls it
        // at most once per activity.
        navTitleBar = $.element(new MQNavBar(this));
        navTitleBarContainer.add(navTitleBar);
        navTitleBar.toNavBar().setBackgroundResource(bgColor);
        navTitleBar.toNavBar().setTitleColorRes(R.color.statusBarTextColorDark);
        navTitleBar.toNavBar().setRightTextColorRes(R.color.statusBarTextColorDark);
        navTitleBar.toNavBar().showStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mImmersionBar is created only in the immersive branch of initBase, hence the null check.
        if (mImmersionBar != null) mImmersionBar.destroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Picks the frame by which drawer fragments the subclass supplies: neither gives the
        // normal layout, right only gives sliding_right, left only gives sliding_left, and both
        // give sliding. The subclass layout is then inflated into container rather than set as the
        // content view.
        int defaultView = R.layout.activity_navigation_normal;
        //侧滑判断
        if (null == getLeftFragment() && null != getRightFragment()) {
            defaultView = R.layout.activity_navigation_sliding_right;
        } else if (null != getLeftFragment() && null == getRightFragment()) {
            defaultView = R.layout.activity_navigation_sliding_left;
        } else if (null != getLeftFragment() && null != getRightFragment()) {
            defaultView = R.layout.activity_navigation_sliding;
        }
        super.setContentView(defaultView);
        // initBase has to sit between the two inflations: after the frame exists and before the
        // subclass content is added to container.
        initBase();
        $.layoutInflateResId(layoutResID, container.toView(ViewGroup.class));
    }

    public void setNavBarTitle(String title) {
        // Silently ignored until showNavBar has built the bar.
        if (isLoadNavBar) navTitleBar.toNavBar().setTitle(title);
    }

    /**
     * show nav bar, loading it on first use
     */
    public void showNavBar() {
        // The first call builds the bar with colorPrimary and flips the flag, so later calls only
        // make it visible again.
        if (!isLoadNavBar) {
            loadNavBar(R.color.colorPrimary);
            isLoadNavBar = !isLoadNavBar;
        }
        navTitleBar.visible($.VISIBLE);
    }

    public void showNavBar(String title) {
        showNavBar();
        setNavBarTitle(title);
    }

    /**
     * show nav bar with title and optional back button
     */
    public void showNavBar(String title, boolean showBackButton) {
        showNavBar();
        setNavBarTitle(title);
        if (showBackButton) showNavBarBack();
        // Hides the bar's status area when not immersive and shows it otherwise.
        if (!isImmerseStatus())
            getNavBar().hideStatus();
        else
            getNavBar().showStatus();
    }

    public void showNavBarBack() {
        if (isLoadNavBar) {
            // The back icon calls finish on this activity, so it plays the reverse transition.
            navTitleBar.toNavBar().setLeftIcon(R.mipmap.nav_icon_back_dark);
            navTitleBar.toNavBar().setLeftIconClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    finish();
                }
            });
        }
    }

    public void showNavBarLeftButton(int resId, MQElement.MQOnClickListener listener) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setLeftIcon(resId);
            navTitleBar.toNavBar().setLeftIconClickListener(listener);
        }
    }

    public void showNavBarRightButton(int resId, MQElement.MQOnClickListener listener) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setRightIcon(resId);
            navTitleBar.toNavBar().setRightIconClickListener(listener);
        }
    }

    public void startActivityAnimate(Intent intent) {
        // Uses the shared static type directly, not getCurrentAnimateType.
        $.startActivity(intent, animateType);
    }

    public void startActivityAnimate(Class<?> cls) {
        $.startActivity(cls, animateType);
    }

    public void startActivityResultAnimate(Intent intent, int requestCode) {
        // Starts for a result first, then applies the shared transition type to that start.
        startActivityForResult(intent, requestCode);
        $.activityAnimateType(animateType);
    }

    public void startActivityResultAnimate(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
        $.activityAnimateType(animateType);
    }
}
