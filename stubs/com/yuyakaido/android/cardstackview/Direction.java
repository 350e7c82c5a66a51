// Stand-in for CardStackView's com.yuyakaido.android.cardstackview.Direction (swipe direction); g is the FREEDOM list.
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    /** FREEDOM: every direction. */
    public static final List<Direction> g = Arrays.asList(Left, Right, Top, Bottom);
}
