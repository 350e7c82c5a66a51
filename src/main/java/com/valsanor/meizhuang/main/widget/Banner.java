/*
 * Wraps the third-party banner so that a horizontal swipe on it does not also trigger
 * pull-to-refresh in an enclosing XRefreshView. dispatchTouchEvent stores where a touch went down.
 * Once a move is more horizontal than vertical, it disables pull up and pull down on every
 * XRefreshView ancestor, and it enables them again on up or cancel. Each constructor turns on
 * view-pager scrolling through init.
 */
package com.valsanor.meizhuang.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;

import m.query.main.MQUtility;

public class Banner extends com.youth.banner.Banner {

    /**
     * Touch-down coordinates; each move is measured from here, not from the previous move.
     */
    float mDownPosX;
    float mDownPosY;

    public Banner(Context context) {
        super(context);

        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                MQUtility.instance().log().info(Banner.class,"ACTION_DOWN");
                break;
            case MotionEvent.ACTION_CANCEL:
                MQUtility.instance().log().info(Banner.class,"ACTION_CANCEL");
                enableRefreshView(getParent(), true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100, 200) and a move to (130, 210) gives deltaX 30 against
                // deltaY 10, so refreshing is switched off; a later vertical move does not switch
                // it back, only up or cancel does.
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                if (deltaX > deltaY) {
                    enableRefreshView(getParent(), false);
                }
                MQUtility.instance().log().info(Banner.class,"ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                MQUtility.instance().log().info(Banner.class,"ACTION_UP");
                enableRefreshView(getParent(), true);
                break;
        }

        // Every action reaches the base banner; this override only observes the event and toggles
        // refreshing.
        return super.dispatchTouchEvent(ev);
    }

    //沿父视图链启用或禁用 XRefreshView 的上拉和下拉,避免与横向滑动冲突
    void enableRefreshView(ViewParent parent, boolean enable) {

        if (parent != null) {
            if (parent instanceof XRefreshView) {
                XRefreshView refreshView = (XRefreshView) parent;
                refreshView.setEnableScrollPullUp(enable);
                refreshView.setEnableScrollPullDown(enable);
            }

            // The walk continues past the first XRefreshView up to the root, so nested refresh
            // views are all switched.
            enableRefreshView(parent.getParent(), enable);
        }
    }

    //递归查找第一个 ViewPager 子视图
    ViewPager getPageView(ViewGroup viewGroup){
        // Depth-first: a ViewPager inside an earlier child is returned before one that is a later
        // direct child; returns null when none is found.
        if(viewGroup != null && viewGroup.getChildCount() > 0){
            for(int a = 0; a < viewGroup.getChildCount(); a++){
                View view = viewGroup.getChildAt(a);
                if(view instanceof ViewPager){
                    return (ViewPager)view;
                }else if(view instanceof ViewGroup){
                    Object result = getPageView((ViewGroup)view);
                    if(result instanceof ViewPager){
                        return (ViewPager)result;
                    }
                }
            }
        }
        return null;
    }

    void init(){
        setViewPagerIsScroll(true);
        getPageView(this);
    }
}
