package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Home slides (List<SlideItem>), delivered asynchronously through the callback.
 */
public interface SlideApi {
    /**
     * The callback can fire more than once: cached slides first, then fresh ones.
     */
    void loadSlides(ResultCallback callback);
}
