/*
 * One named group inside a lesson, holding its list of video items as filled by Gson;
 * Lesson.getLessonCount adds up these lists and skips any that are null.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

import java.util.List;

public class LessonSession extends BaseModel {
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("items")
    @Expose
    List<VideoItem> items;

    public String getName() {
        return name;
    }

    public List<VideoItem> getItems() {
        return items;
    }

    protected LessonSession() {
        super(null);
    }
}
