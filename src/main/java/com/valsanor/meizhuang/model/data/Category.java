/*
 * A category id and name filled in by Gson. The protected no-arg constructor leaves the manager
 * null.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

public class Category extends BaseModel {

    @Expose
    @SerializedName("id")
    int categoryId;

    @Expose
    @SerializedName("name")
    String name;


    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    protected Category() {
        super(null);
    }

}
