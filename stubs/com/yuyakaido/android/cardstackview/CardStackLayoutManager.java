// Stand-in for CardStackView's com.yuyakaido.android.cardstackview.CardStackLayoutManager: lays out
// the card at the top position over the next visibleCount-1 cards, each smaller and shifted; tracks drags and swipes.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final CardStackListener listener;
    private final float density;
    private int topPosition, visibleCount = 3;
    private float translationInterval = 8, scaleInterval = 0.95f, swipeThreshold = 0.3f, maxDegree = 20;
    private StackFrom stackFrom = StackFrom.None;
    private List<Direction> directions = Direction.FREEDOM;
    private boolean canScrollHorizontal = true, canScrollVertical = true;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // The deepest visible card first, so the top card is added last and drawn over the others.
        for (int i = Math.min(topPosition + visibleCount, state.getItemCount()) - 1; i >= topPosition; i--) {
            View card = recycler.getViewForPosition(i);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int depth = i - topPosition;
            float shift = depth * translationInterval * density;
            card.setScaleX(1 - depth * (1 - scaleInterval));
            card.setScaleY(1 - depth * (1 - scaleInterval));
            card.setTranslationX(0);
            card.setTranslationY(stackFrom == StackFrom.Bottom ? shift : stackFrom == StackFrom.Top ? -shift : 0);
            card.setRotation(0);
        }
    }

    private static Direction direction(float dx, float dy) {
        return Math.abs(dx) >= Math.abs(dy) ? (dx < 0 ? Direction.Left : Direction.Right) : (dy < 0 ? Direction.Top : Direction.Bottom);
    }

    private float ratio(View card) {
        return Math.min(1f, Math.max(Math.abs(card.getTranslationX()) / Math.max(1, getWidth()), Math.abs(card.getTranslationY()) / Math.max(1, getHeight())));
    }

    /** Moves the top card by the drag distance. */
    void drag(float dx, float dy) {
        View card = findViewByPosition(topPosition);
        if (card == null) return;
        card.setTranslationX(canScrollHorizontal ? dx : 0);
        card.setTranslationY(canScrollVertical ? dy : 0);
        card.setRotation(maxDegree * card.getTranslationX() / Math.max(1, getWidth()));
        listener.onCardDragging(direction(card.getTranslationX(), card.getTranslationY()), ratio(card));
    }

    /** Ends a drag: past the threshold in an allowed direction the card is swiped away, otherwise it goes back. */
    void release(boolean up) {
        View card = findViewByPosition(topPosition);
        if (card == null) return;
        Direction direction = direction(card.getTranslationX(), card.getTranslationY());
        boolean swiped = up && ratio(card) >= swipeThreshold && directions.contains(direction);
        card.setTranslationX(0);
        card.setTranslationY(0);
        card.setRotation(0);
        if (swiped) {
            topPosition++;
            requestLayout();
            listener.onCardSwiped(direction);
        } else {
            listener.onCardCanceled();
        }
    }

    public int getTopPosition() { return topPosition; }

    /**
     * There is no range check here, whereas CardStackLayoutManager throws IllegalArgumentException
     * for a visible count below 1.
     */
    public void setVisibleCount(int count) { visibleCount = count; requestLayout(); }

    /** In dp. */
    public void setTranslationInterval(float interval) { translationInterval = interval; requestLayout(); }

    public void setScaleInterval(float interval) { scaleInterval = interval; requestLayout(); }

    /** A share of the view's width or height. */
    public void setSwipeThreshold(float threshold) { swipeThreshold = threshold; }

    public void setMaxDegree(float degree) { maxDegree = degree; }

    public void setStackFrom(StackFrom stackFrom) { this.stackFrom = stackFrom; requestLayout(); }

    public void setDirections(List<Direction> directions) { this.directions = directions; }

    public void setCanScrollHorizontal(boolean can) { canScrollHorizontal = can; }

    public void setCanScrollVertical(boolean can) { canScrollVertical = can; }
}
