/*
 * An entry parsed by Gson whose getters rename two fields: getKey returns the JSON "action" value
 * and getGold returns the "coin" value. The manager starts as null.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

public class HomeEntry  extends BaseModel{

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
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("coin")
    int coin;

    public String getName() {
        return name;
    }

    public String getKey() {
        return action;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Gson leaves int fields that are missing from the JSON unset, so this is 0 when "coin" is
     * absent.
     */
    public int getGold() {
        return coin;
    }

    protected HomeEntry() {
        super(null);
    }
}
