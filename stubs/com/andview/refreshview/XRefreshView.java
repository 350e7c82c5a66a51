// Stand-in for XRefreshView (com.andview.refreshview, the app's fork of huxq17's XRefreshView): a vertical LinearLayout holding
// its content between a header and a footer. Pulling down at the top calls onRefresh; scrolling to the end of the content, or
// pulling up there, calls onLoadMore.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Lays content out between a header and a footer, giving each content child height 0, weight 1 and
 * an index between them. A drag past the touch slop starts a pull only where the content can
 * scroll no further that way, and the header or footer grows to half the drag. On release, half
 * the drag must reach the view's measured height, at least the slop: a 300 px pull over a 120 px
 * header gives 150 and refreshes, and a shorter one hides it. stopRefresh hides the header after
 * pinnedTime unless a refresh began again.
 */
public class XRefreshView extends LinearLayout {

    /** Refresh / load-more listener. */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);
        void onLoadMore(boolean isSilence);
    }

    private XRefreshViewListener listener;
    private View header, footer;
    private boolean pullRefresh = true, pullLoad = true, scrollPullDown = true, scrollPullUp = true;
    private boolean pinnedContent, hideFooterWhenComplete = true, pullUpWhenComplete = true, silence, autoLoadMore = true;
    private boolean refreshing, loading, loadComplete;
    private int pinnedTime = 1000, pullMode;
    private float downY;
    private final int slop;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> {
        View c = content();
        if (autoLoadMore && pullLoad && !loading && !loadComplete && !refreshing && c != null && canScroll(c, -1) && !canScroll(c, 1)) loadMore();
    };

    public XRefreshView(Context context) { this(context, null); }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new XRefreshViewHeader(context);
        footer = new XRefreshViewFooter(context);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Content goes between header and footer and takes the room they leave. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != header && child != footer) {
            LayoutParams lp = params instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) params) : new LayoutParams(params);
            lp.height = 0;
            lp.weight = 1;
            params = lp;
            int first = header.getParent() == this ? 1 : 0, last = footer.getParent() == this ? indexOfChild(footer) : getChildCount();
            index = index < 0 || index > last ? last : Math.max(index, first);
        }
        super.addView(child, index, params);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != header && getChildAt(i) != footer) return getChildAt(i);
        return null;
    }

    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                if (c.getVisibility() == VISIBLE && canScroll(c, direction)) return true;
            }
        return false;
    }

    private int detect(float dy) {
        View c = content();
        if (c == null) return 0;
        if (dy > slop && pullRefresh && scrollPullDown && !refreshing && !canScroll(c, -1)) return 1;
        if (dy < -slop && pullLoad && scrollPullUp && !loading && !canScroll(c, 1) && (!loadComplete || pullUpWhenComplete)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pullMode = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && pullMode == 0) {
            pullMode = detect(e.getY() - downY);
        }
        return pullMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pullMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullMode == 0) pullMode = detect(dy);
                if (pullMode != 0) stretch(pullMode == 1 ? header : footer, Math.abs(dy) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = e.getActionMasked() == MotionEvent.ACTION_UP;
                if (pullMode == 1) {
                    if (up && dy / 2 >= naturalHeight(header)) refresh();
                    else header.setVisibility(GONE);
                } else if (pullMode == -1) {
                    if (up && !loadComplete && -dy / 2 >= naturalHeight(footer)) loadMore();
                    else settleFooter();
                }
                pullMode = 0;
                break;
        }
        return true;
    }

    /** Shows v while pulling: it follows the finger, or with pinned content it shows at its own height at once. */
    private void stretch(View v, float height) {
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        lp.height = pinnedContent ? LayoutParams.WRAP_CONTENT : (int) height;
        v.setLayoutParams(lp);
        v.setVisibility(VISIBLE);
    }

    private void settle(View v, boolean visible) {
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(lp);
        v.setVisibility(visible ? VISIBLE : GONE);
    }

    private int naturalHeight(View v) {
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return Math.max(v.getMeasuredHeight(), slop);
    }

    private void refresh() {
        refreshing = true;
        settle(header, true);
        if (listener != null) listener.onRefresh(true);
    }

    private void loadMore() {
        loading = true;
        settleFooter();
        if (listener != null) listener.onLoadMore(silence);
    }

    private void settleFooter() {
        settle(footer, pullLoad && (loading && !silence || loadComplete && !hideFooterWhenComplete));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) { this.listener = listener; }

    public void setCustomHeaderView(View view) {
        removeView(header);
        header = view;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getCustomHeaderView() { return header; }

    public <T> T getCustomHeaderView(Class<T> type) { return type.cast(header); }

    public View getCustomFooterView() { return footer; }

    public <T> T getCustomFooterView(Class<T> type) { return type.cast(footer); }

    public void setPinnedContent(boolean pinned) { pinnedContent = pinned; }

    /** How long (ms) the header stays after stopRefresh. */
    public void setPinnedTime(int time) { pinnedTime = time; }

    public void setHideFooterWhenComplete(boolean hide) { hideFooterWhenComplete = hide; settleFooter(); }

    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        if (complete) loading = false;
        settleFooter();
    }

    public void setPullLoadEnable(boolean enable) { pullLoad = enable; settleFooter(); }

    public void setPullRefreshEnable(boolean enable) { pullRefresh = enable; }

    public void enablePullUpWhenLoadCompleted(boolean enable) { pullUpWhenComplete = enable; }

    public void setEnableScrollPullDown(boolean enable) { scrollPullDown = enable; }

    public void setEnableScrollPullUp(boolean enable) { scrollPullUp = enable; }

    /** Whether reaching the end of the content by scrolling loads more on its own (a pull-up still does). */
    public void setAutoLoadMore(boolean auto) { autoLoadMore = auto; }

    /** Silent load-more keeps the footer hidden while loading. */
    public void setSilenceLoadMore(boolean silent) { silence = silent; }

    public void stopLoadMore() {
        loading = false;
        settleFooter();
    }

    public void stopRefresh() {
        refreshing = false;
        postDelayed(() -> { if (!refreshing) header.setVisibility(GONE); }, pinnedTime);
    }
}
