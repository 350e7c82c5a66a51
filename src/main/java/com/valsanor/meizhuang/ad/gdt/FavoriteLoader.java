package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Results are delivered asynchronously through the callback.
 */
public interface FavoriteLoader {
    void loadFavorites(ResultCallback callback);
}
