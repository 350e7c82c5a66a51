/*
 * A ViewPager whose swiping can be switched off, from the scroll_enable attribute or
 * setScrollEnable, and which, during a mostly horizontal drag, turns off pull-up and pull-down on
 * every XRefreshView above it until the touch ends. It also creates the $ manager and $this
 * element that subclasses use.
 */
package m.query.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;

import m.query.R;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * 可控制是否滑动的ViewPager
 */

public class MQViewPage extends ViewPager{

    boolean mScrollEnable = true;

    public MQManager $;
    public MQElement $this;

    public MQViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must come before the attribute read, since $ is created there.
        init(context);
        TypedArray typedArray = $.obtainStyledAttr(attrs, R.styleable.MQViewPage);
        mScrollEnable = typedArray.getBoolean(R.styleable.MQViewPage_scroll_enable, true);
        typedArray.recycle();
    }

    public MQViewPage(Context context) {
        super(context);
        init(context);
    }

    float mDownPosX;
    float mDownPosY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final float x = ev.getX();
        final float y = ev.getY();
        // Offsets are taken from the last ACTION_DOWN: down at (100, 200) then a move to (160,
        // 220) gives dx 60 against dy 20, so refresh views are turned off.
        final float dx = x - mDownPosX;
        final float dy = y - mDownPosY;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                enableRefreshView(getParent(), true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动时禁止外层刷新控件拦截
                if (Math.abs(dx) > Math.abs(dy)) {
                    enableRefreshView(getParent(), false);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks up every parent until null, so every XRefreshView ancestor is changed, not only the
     * nearest.
     */
    void enableRefreshView(ViewParent view,boolean enable){
        if(view != null){
            if(view instanceof  XRefreshView) {
                XRefreshView rv = (XRefreshView)view;
                rv.setEnableScrollPullUp(enable);
                rv.setEnableScrollPullDown(enable);
            }
            enableRefreshView(view.getParent(), enable);
        }
    }

    void init(Context context){
        $ = new MQManager(context);
        $this = $.element(this);
    }

    public boolean isScrollEnable() {
        return mScrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Disabled, the pager neither takes touches from its children nor handles its own;
        // dispatchTouchEvent still runs, so the refresh toggling above continues.
        if (!mScrollEnable) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScrollEnable) {
            return false;
        }
        return super.onTouchEvent(event);
    }


    public void setScrollEnable(boolean mScrollEnable) {
        this.mScrollEnable = mScrollEnable;
    }

}
