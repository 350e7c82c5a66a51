package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Loads a lesson; ApiResult.isSilent() is false only for a network value sent after a cached one.
 */
public interface LessonApi {

    /**
     * The callback may be called twice: first a cached value, then the network value.
     */
    void loadLesson(String lessonId, boolean refresh, ResultCallback callback);

}
