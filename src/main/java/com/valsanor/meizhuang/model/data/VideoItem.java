/*
 * A named video URL from JSON, plus a selected flag that Gson does not fill and that only tracks
 * local selection state.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

import m.query.main.MQUtility;

public class VideoItem extends BaseModel {

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("video_url")
    String videoUrl;

    boolean selected;


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True when getVideoUrl is blank by MQUtility's str().isBlank check.
     */
    public boolean isVideoMissing() {
        return MQUtility.instance().str().isBlank(getVideoUrl());
    }

    public String getName() {
        return name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    protected VideoItem() {
        super(null);
    }
}
