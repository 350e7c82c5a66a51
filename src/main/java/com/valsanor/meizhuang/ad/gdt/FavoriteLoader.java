package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Home slides (List<Banner2>), delivered asynchronously through the callback.
 */
public interface FavoriteLoader {
    void loadSlides(ResultCallback callback);
}
