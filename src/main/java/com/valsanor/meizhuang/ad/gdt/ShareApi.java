package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.Post;

/**
 * Shares a post, or the app with the user's invite link.
 */
public interface ShareApi {
    void share(Post post, ResultCallback callback);

    /**
     * Takes no post, because the shared content is the app and invite link.
     */
    void shareApp(ResultCallback callback);
}
