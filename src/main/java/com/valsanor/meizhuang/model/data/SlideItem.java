/*
 * A slide entry holding a title, an image and a url, filled by Gson from the matching JSON keys
 * and created with a null manager; it has only getters.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

public class SlideItem extends BaseModel {
    @SerializedName("title")
    @Expose
    String title;

    @SerializedName("image")
    @Expose
    String image;

    @SerializedName("url")
    @Expose
    String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    protected SlideItem() {
        super(null);
    }
}
