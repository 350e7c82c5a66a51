// Stand-in for CardStackView's com.yuyakaido.android.cardstackview.Direction (swipe direction).
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    /** Every direction. */
    public static final List<Direction> FREEDOM = Arrays.asList(Left, Right, Top, Bottom);
}
