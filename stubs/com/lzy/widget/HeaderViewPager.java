// Stand-in for jeasonlzy's com.lzy.widget.HeaderViewPager: a vertical LinearLayout whose first child is a header that scrolls
// away before the content; the header comes back when the current container's scrollable view is at its top.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {
    private HeaderScrollHelper.ScrollableContainer container;
    private final int slop;
    private int maxY;
    private float downY, lastY;
    private boolean dragging;

    public HeaderViewPager(Context context) { this(context, null); }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) { this.container = container; }

    /** The content gets the whole height; the header sits above it, reachable by scrolling. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        if (getScrollY() > maxY) scrollTo(0, maxY);
    }

    @Override
    public void scrollTo(int x, int y) { super.scrollTo(x, Math.max(0, Math.min(y, maxY))); }

    /** dy > 0: the finger moves up. */
    private boolean movesHeader(float dy) {
        if (dy > 0) return getScrollY() < maxY;
        View v = container == null ? null : container.getScrollableView();
        return getScrollY() > 0 && (v == null || !v.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = downY - e.getY();
            if (Math.abs(dy) > slop && movesHeader(dy)) {
                dragging = true;
                lastY = e.getY();
            }
        }
        return dragging;
    }

    /**
     * When the finger lifts, this stub leaves the header where it is, whereas HeaderViewPager
     * flings it on with the release velocity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollTo(0, (int) (getScrollY() + lastY - e.getY()));
            lastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = e.getY();
        }
        return true;
    }
}
