// Stand-in for HeaderViewPager's com.lzy.widget.HeaderScrollHelper; only its ScrollableContainer interface is used.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {
    /** A page that tells the HeaderViewPager which view scrolls inside it. */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
