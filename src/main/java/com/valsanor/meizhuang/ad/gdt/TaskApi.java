package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Tasks: daily (loadHot) and newbie (loadLatest) lists, and reporting a done task by its action.
 */
public interface TaskApi {
    void reportTask(String action, ResultCallback callback);

    void loadHot(ResultCallback callback);

    void loadLatest(ResultCallback callback);

    void rewardAppRating(ResultCallback callback);
}
