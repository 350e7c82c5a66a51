// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.ImmersionBar): collects the asked status/navigation bar settings and
// applies them to the activity's window in init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private boolean transparent, darkFont, keyboardEnable;
    private Integer barColor;

    private ImmersionBar(Activity activity) { this.activity = activity; }

    public static ImmersionBar with(Activity activity) { return new ImmersionBar(activity); }

    /** Transparent status and navigation bars, with the content drawn behind them. */
    public ImmersionBar transparentBar() {
        transparent = true;
        barColor = null;
        return this;
    }

    /** Status and navigation bar colour, from a colour resource. */
    public ImmersionBar barColor(int colorRes) {
        transparent = false;
        barColor = activity.getResources().getColor(colorRes, activity.getTheme());
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** The window resizes for the soft keyboard, so bottom input fields stay visible. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void init() {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (transparent) {
            flags |= layout;
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (barColor != null) {
            flags &= ~layout;
            window.setStatusBarColor(barColor);
            window.setNavigationBarColor(barColor);
        }
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        if (keyboardEnable) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** Lets go of the activity; a later init() does nothing. */
    public void destroy() { activity = null; }
}
