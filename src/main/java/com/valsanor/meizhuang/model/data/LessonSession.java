package com.valsanor.meizhuang.model.data;

import com.b.a.a.a_2;
import com.b.a.a.c_2;
import com.valsanor.meizhuang.model.BaseModel;

import java.util.List;

/**
 * A named group of video items inside a lesson.
 */
public class LessonSession extends BaseModel {
    @c_2(a = "name")
    @a_2
    String name;
    @c_2(a = "items")
    @a_2
    List<VideoItem> items;

    public String getName() {
        return name;
    }

    public List<VideoItem> getItems() {
        return items;
    }

    /**
     * Created with a null manager, so callers must set one before using manager-dependent code.
     */
    protected LessonSession() {
        super(null);
    }
}
