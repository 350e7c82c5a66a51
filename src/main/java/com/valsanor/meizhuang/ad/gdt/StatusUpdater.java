package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Sets an item's published flag and reports through the callback.
 */
public interface StatusUpdater {

    void updateFlag(String itemId, boolean published, ResultCallback callback);

}
