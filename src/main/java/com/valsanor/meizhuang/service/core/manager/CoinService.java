package com.valsanor.meizhuang.service.core.manager;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.Post;

/**
 * Adding a post to the favourites; ItemApi extends it.
 */
public interface CoinService {
    void submitItem(Post post, ResultCallback callback);
}
