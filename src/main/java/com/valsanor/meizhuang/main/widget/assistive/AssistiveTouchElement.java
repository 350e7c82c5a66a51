/*
 * Turns a view into a draggable floating button. The button is dimmed at rest, brightens while
 * touched, follows the finger inside the screen bounds, and on release slides to the nearest
 * screen edge. The touch listener set up in initData keeps the first and previous raw touch points
 * in fields between events, so a down event must come before the moves and the up event for the
 * deltas to make sense. Every position change goes through setLayout, which uses
 * AssistiveTouchImageView's layoutc so that view accepts the move. A release within 5 pixels of
 * the down point is reported to the AssistiveTouchListener as a click.
 */
package com.valsanor.meizhuang.main.widget.assistive;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.valsanor.meizhuang.main.widget.assistive.listeners.AssistiveTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class AssistiveTouchElement {

    MQManager query;
    AssistiveTouchListener assistiveTouchListener;

    /**
     * Bounds of the area the view may be dragged in, read once in initData. The height is reduced
     * there, so the bottom bound sits above the full display height.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Raw screen coordinates of the previous touch event, used to compute each move's delta. downX
     * and downY keep the point where the gesture began.
     */
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;

    /**
     * Set true after a move that shifted the view and false after a move with no change in
     * position; onTouch returns it.
     */
    private boolean dragged = false;

    private DisplayMetrics dm;

    View elem;
    Context context;

    /**
     * 初始位置
     */
    private final int INIT_NUM = 0;
    /**
     * 速度
     */
    private final int SPEED = 200;

    /**
     * Alpha of the view while idle. A touch fades it to 1.0 and release fades it back.
     */
    private final float ELEM_OPACITY = 0.4f;

    public AssistiveTouchElement(View elem) {
        query = MQManager.instance(elem.getContext());
        this.elem = elem;
        context = this.elem.getContext();
        initData();
    }

    private void initData() {
        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // 25 units converted to pixels by query.px are taken off the display height, so clamping
        // and edge snapping stop short of the physical bottom.
        screenHeight = dm.heightPixels - query.px(25.0f);
        final MQElement element = query.element(elem);
        element.opacity(ELEM_OPACITY);

        // Setting a click listener makes the view clickable, so its own touch handling takes the
        // gesture when onTouch returns false. The listener body does nothing; clicks are reported
        // from ACTION_UP instead.
        elem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        elem.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        query.util().log().info(AssistiveTouchElement.class,"ACTION_DOWN");
                        lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();

                        // The start point is kept for the tap test on release.
                        downX = lastX;
                        downY = lastY;

                        element.fade(ELEM_OPACITY, 1.0f, 200L, null, false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        query.util().log().info(AssistiveTouchElement.class,"ACTION_MOVE");

                        // The delta from the previous event is added to all four current edges, so
                        // the view keeps its size while moving.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        // A move event with no change in raw position leaves the view where it is
                        // and clears dragged.
                        if ((int) event.getRawX() == lastX
                                && (int) event.getRawY() == lastY) {
                            dragged = false;
                            break;
                        }

                        // Each clamp pins one edge and recomputes the opposite edge from the
                        // view's size. For example, with screenWidth 1080 and a view 100 pixels
                        // wide, a move to left 1000 and right 1100 becomes right 1080 and left
                        // 980.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }

                        if (top < 0) {// 上边界
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (bottom > screenHeight) {// 下边界
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }

                        setLayout(v, left, top, right, bottom);// 移动当前view

                        // The reference point is updated only after the layout, so the next move's
                        // delta is measured from where the view was drawn.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        dragged = true;
                        break;
                    case MotionEvent.ACTION_UP:

                        // Tap test: compares the down point with the last point recorded by a
                        // move, or with the down point itself if no move changed it. It allows 5
                        // pixels each way.
                        if (Math.abs(downX - lastX) <= 5 && Math.abs(downY - lastY) <= 5) {
                            if (assistiveTouchListener != null) {
                                assistiveTouchListener.onClick(query.element(elem));
                            }
                        }

                        element.fade(1.0f, ELEM_OPACITY, 200L, null, false);

                        ValueAnimator valueAnimator = null;
                        // 按本次事件相对上次位置的偏移计算松手时的位置
                        int newdownX = v.getLeft() + (int) event.getRawX() - lastX;
                        int newdownY = v.getTop() + (int) event.getRawY() - lastY;
                        int newupX = v.getRight() + (int) event.getRawX() - lastX;
                        int newupY = v.getBottom() + (int) event.getRawY() - lastY;
                        // Gaps between the view's left, right, top and bottom edges and the
                        // matching screen edges, measured at the release position.
                        int upXDistance = newdownX + 0;
                        int downXDistance = screenWidth - newupX;
                        int downYDistance = screenHeight - newupY;
                        int upYDistance = newdownY + 0;

                        List<Integer> listData = new ArrayList<>();
                        listData.add(upXDistance);
                        listData.add(downXDistance);
                        listData.add(upYDistance);
                        listData.add(downYDistance);
                        // The smallest gap picks the snap edge. For example, with screenWidth
                        // 1080, screenHeight 1895 and the view at left 100, top 800, right 200,
                        // bottom 900, the gaps are 100, 880, 800 and 995, so the view slides left
                        // from 100 to 0. Ties go left, then bottom, then right, then top, by the
                        // order of the checks.
                        int min = Collections.min(listData);
                        if (upXDistance == min) {
                            valueAnimator = ValueAnimator.ofInt(newdownX, INIT_NUM);
                            valueAnimator.setDuration(SPEED);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // 获取改变后的值
                                    int currentValue = (int) animation.getAnimatedValue();
                                    // 设置 View 左上右下的偏移位置
                                    setLayout(v, currentValue, newdownY, currentValue + v.getWidth(),
                                            newupY);
                                }
                            });

                        } else if (downYDistance == min) {
                            // The bottom edge is animated to screenHeight and the top is derived
                            // from the view height, so the horizontal position stays the same.
                            valueAnimator = ValueAnimator.ofInt(newupY, screenHeight);
                            valueAnimator.setDuration(SPEED);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // 获取改变后的值
                                    int currentValue = (int) animation.getAnimatedValue();
                                    setLayout(v, newdownX, currentValue - v.getHeight(), newupX,
                                            currentValue);
                                }
                            });

                        } else if (downXDistance == min) {
                            // The right edge is animated to screenWidth and the left is derived
                            // from the view width.
                            valueAnimator = ValueAnimator.ofInt(newupX, screenWidth);
                            valueAnimator.setDuration(SPEED);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // 获取改变后的值
                                    int currentValue = (int) animation.getAnimatedValue();
                                    // 设置 View 左上右下的偏移位置
                                    setLayout(v, currentValue - v.getWidth(), newdownY, currentValue,
                                            newupY);
                                }
                            });
                        } else if (upYDistance == min) {
                            // The top edge is animated to 0, and the horizontal position stays the
                            // same.
                            valueAnimator = ValueAnimator.ofInt(newdownY, INIT_NUM);
                            valueAnimator.setDuration(SPEED);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // 获取改变后的值
                                    int currentValue = (int) animation.getAnimatedValue();
                                    // 设置 View 左上右下的偏移位置
                                    setLayout(v, newdownX, currentValue, newupX,
                                            currentValue + v.getHeight());
                                }
                            });

                        }
                        // min is always one of the four gaps, so one branch has assigned the
                        // animator before it starts.
                        valueAnimator.start();
                        break;
                }

                // On ACTION_DOWN this returns the value left over from the previous gesture, and
                // ACTION_UP leaves it unchanged.
                return dragged;
            }
        });
    }

    public void setAssistiveTouchListener(AssistiveTouchListener assistiveTouchListener) {
        this.assistiveTouchListener = assistiveTouchListener;
    }

    /**
     * AssistiveTouchImageView ignores plain layout calls after its first one, so moves must reach
     * it through layoutc. Other views are laid out directly.
     */
    public void setLayout(View v, int l, int t, int r, int b) {
        if (v instanceof AssistiveTouchImageView) {
            ((AssistiveTouchImageView) v).layoutc(l, t, r, b);
        } else {
            v.layout(l, t, r, b);
        }
    }
}
