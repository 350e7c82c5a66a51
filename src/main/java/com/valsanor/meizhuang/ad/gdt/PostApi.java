package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Article categories, post lists and details, and the hit counter.
 */
public interface PostApi {
    void loadCategories(int pid, ResultCallback callback);

    void addHit(String postId);

    /**
     * Type -1 means any type.
     */
    void queryRange(String cates, int type, int page, int pageSize, ResultCallback callback);

    void getPostList(String cates, int page, int pageSize, ResultCallback callback);

    void getPostsByCategory(String cates, int type, ResultCallback callback);

    void getPosts(String cates, ResultCallback callback);

    void loadDetail(String postId, boolean refresh, ResultCallback callback);
}
