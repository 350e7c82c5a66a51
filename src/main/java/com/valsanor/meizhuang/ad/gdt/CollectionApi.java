package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.Post;

/**
 * Favourites: list, add (submitItem) and remove (queryDetail); kept locally while the config is
 * missing or in review.
 */
public interface CollectionApi {
    void loadCategory(int page, int pageSize, ResultCallback callback);

    void submitItem(Post post, ResultCallback callback);

    void queryDetail(String postId, ResultCallback callback);
}
