package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.Post;
import com.valsanor.meizhuang.service.core.manager.CoinService;

/**
 * Favourites: list, add (submitItem) and remove (queryDetail); kept locally while the config is
 * missing or in review.
 */
public interface ItemApi extends CoinService {
    void loadCategory(int page, int pageSize, ResultCallback callback);

    void submitItem(Post post, ResultCallback callback);

    void queryDetail(String postId, ResultCallback callback);
}
