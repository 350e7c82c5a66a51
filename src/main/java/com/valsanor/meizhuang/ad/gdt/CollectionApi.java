package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.Post;

/**
 * Favourites: list, add and remove; kept locally while the config is missing or in review.
 */
public interface CollectionApi {
    void loadCollections(int page, int pageSize, ResultCallback callback);

    void addCollection(Post post, ResultCallback callback);

    /**
     * Removal is by post id, while addCollection takes the whole Post.
     */
    void removeCollection(String postId, ResultCallback callback);
}
