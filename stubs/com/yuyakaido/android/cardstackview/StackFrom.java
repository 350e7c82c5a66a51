// Stand-in for CardStackView's com.yuyakaido.android.cardstackview.StackFrom (the side the cards below the top peek out).
package com.yuyakaido.android.cardstackview;

public enum StackFrom { None, Top, Bottom }
