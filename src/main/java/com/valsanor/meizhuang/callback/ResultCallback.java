/*
 * Single-method callback the services use to hand back an ApiResult.
 */
package com.valsanor.meizhuang.callback;

import com.valsanor.meizhuang.net.result.ApiResult;

/**
 * 接口通用返回结果回调
 */

public interface ResultCallback {
    void onResult(ApiResult result);
}
