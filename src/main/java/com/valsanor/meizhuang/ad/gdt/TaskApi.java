package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Tasks: the daily and newbie lists, and reporting a done task by its action.
 */
public interface TaskApi {
    void reportTask(String action, ResultCallback callback);

    void loadDailyTasks(ResultCallback callback);

    void loadNewbieTasks(ResultCallback callback);

    /**
     * Reports the store-rating task through the same path as reportTask, with its own action.
     */
    void rewardAppRating(ResultCallback callback);
}
