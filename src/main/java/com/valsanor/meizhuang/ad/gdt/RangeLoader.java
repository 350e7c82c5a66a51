package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Loads items between two ids, or info for one item.
 */
public interface RangeLoader {
    void loadRange(int startId, int endId, ResultCallback callback);

    void fetchInfo(String itemId, ResultCallback callback);
}
