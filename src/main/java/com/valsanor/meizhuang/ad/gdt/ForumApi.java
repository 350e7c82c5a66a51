package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Calls that take action send it as the "action" POST field.
 */
public interface ForumApi {

    void loadBanner(String action, ResultCallback callback);

    void loadUserPosts(String action, ResultCallback callback);

    void loadMyPosts(ResultCallback callback);

    /**
     * The implementation sends this argument as "post_id".
     */
    void likePost(String action, ResultCallback callback);

    void loadLikes(ResultCallback callback);

    void loadMessages(String action, ResultCallback callback);

    void loadFavorites(ResultCallback callback);

    void loadDetail(String id, ResultCallback callback);
}
