package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Keyword search and three fixed feeds, all reported by callback.
 */
public interface FeedApi {
    void search(String keyword, ResultCallback callback);

    void loadHot(ResultCallback callback);

    void loadLatest(ResultCallback callback);

    void loadFollowed(ResultCallback callback);
}
