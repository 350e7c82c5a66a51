package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Purchased resources, a page at a time, or the detail of one resource.
 */
public interface ResourceApi {
    void loadPage(int page, int pageSize, ResultCallback callback);

    /**
     * postId selects one resource, and the result arrives through the callback.
     */
    void loadDetail(String postId, ResultCallback callback);
}
