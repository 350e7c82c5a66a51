package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Paged and ranged post queries, plus saving a registration id.
 */
public interface PostApi {
    void loadPage(int page, ResultCallback callback);

    void saveToken(String registrationId);

    /**
     * The bounds are given as ids, with limit capping how many results come back.
     */
    void queryRange(String keyword, int startId, int endId, int limit, ResultCallback callback);

    void queryPage(String keyword, int page, int limit, ResultCallback callback);

    void queryCount(String keyword, int days, ResultCallback callback);

    void loadByTag(String hashtag, ResultCallback callback);

    void updateStatus(String postId, boolean published, ResultCallback callback);
}
