// Stand-in for youth Banner's com.youth.banner.listener.OnBannerListener (1.4.x): a tap on the page at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
