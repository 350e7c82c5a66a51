package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.Post;

/**
 * Submits a post form and lists the caller's own posts.
 */
public interface PostSubmitter {
    void submitPost(Post form, ResultCallback callback);

    void loadMine(ResultCallback callback);
}
