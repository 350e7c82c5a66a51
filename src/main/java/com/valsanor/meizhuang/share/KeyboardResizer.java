/*
 * Keeps a view's height matched to the visible part of its window, shrinking it when the soft
 * keyboard covers the bottom.
 */
package com.valsanor.meizhuang.share;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardResizer {

    private View view;
    private int lastHeight;
    private ViewGroup.LayoutParams layoutParams;

    private KeyboardResizer(View view) {
        this.view = view;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resizeIfChanged();
                    }
                });
        this.layoutParams = this.view.getLayoutParams();
    }

    private void resizeIfChanged() {
        // The visible frame's bottom coordinate is used as the height, which fits only when the
        // view's top sits at window y 0; for example, a bottom falling from 1920 to 1100 sets the
        // height to 1100.
        int height = getVisibleBottom();
        // lastHeight starts at 0, so the first layout pass with a nonzero bottom always resizes.
        if(height!=lastHeight){
            // 存在变化则进行调整
            layoutParams.height = height;
            this.view.requestLayout();
            this.lastHeight = height;
        }
    }

    public static void attach(View view){
        new KeyboardResizer(view);
    }

    private int getVisibleBottom(){
        Rect rect = new Rect();
        this.view.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }
}
