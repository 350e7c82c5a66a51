/*
 * An entry parsed by Gson in which getTitle returns the JSON "name" value and getKey returns the
 * "action" value; coin stays 0 when it is absent.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

public class ToolEntry extends BaseModel {

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("coin")
    int coin;

    public String getTitle() {
        return name;
    }

    public String getKey() {
        return action;
    }

    public String getImage() {
        return image;
    }

    public int getCoin() {
        return coin;
    }

    /**
     * Used by Gson; the manager starts as null.
     */
    protected ToolEntry() {
        super(null);
    }
}
