/*
 * Describes one task as sent by the server: name, action, image, description, a finish flag, and
 * the complete, coin and reward_number values, each mapped by Gson from the key in its annotation.
 * Only the finish flag has a setter, so it is the one value callers can change after parsing.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

public class Task extends BaseModel {
    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("action")
    @Expose
    String action;

    @SerializedName("image")
    @Expose
    String image;

    @SerializedName("description")
    @Expose
    String description;

    @SerializedName("finish")
    @Expose
    boolean finish;

    @SerializedName("complete")
    @Expose
    int complete;

    @SerializedName("coin")
    @Expose
    int coin;

    @SerializedName("reward_number")
    @Expose
    int rewardNumber;

    public int getRewardNumber() {
        return rewardNumber;
    }

    /**
     * Changes the flag only on this object; nothing in this class stores or sends the new value.
     */
    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFinish() {
        return finish;
    }

    public int getComplete() {
        return complete;
    }

    public int getCoin() {
        return coin;
    }

    protected Task() {
        super(null);
    }
}
