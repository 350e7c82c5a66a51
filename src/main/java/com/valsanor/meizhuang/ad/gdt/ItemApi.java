package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.Post;

/**
 * Category paging, item submission and detail lookup by keyword.
 */
public interface ItemApi {
    void loadCategory(int categoryId, int page, ResultCallback callback);

    void submitItem(Post post, ResultCallback callback);

    void queryDetail(String keyword, ResultCallback callback);
}
