package com.valsanor.meizhuang.model.data;

import com.b.a.a.a_2;
import com.b.a.a.c_2;
import com.valsanor.meizhuang.model.BaseModel;

/**
 * A task with a reward in coins and its completion state, read from JSON.
 */
public class Task extends BaseModel {
    @c_2(a = "name")
    @a_2
    String name;

    @c_2(a = "action")
    @a_2
    String action;

    @c_2(a = "image")
    @a_2
    String image;

    @c_2(a = "description")
    @a_2
    String description;

    /**
     * The only field with a setter, so the finish state can be changed locally after loading.
     */
    @c_2(a = "finish")
    @a_2
    boolean finish;

    @c_2(a = "complete")
    @a_2
    int complete;

    @c_2(a = "coin")
    @a_2
    int coin;

    @c_2(a = "reward_number")
    @a_2
    int rewardNumber;

    public int getRewardNumber() {
        return rewardNumber;
    }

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

    /**
     * Created with a null manager, which must be set before use.
     */
    protected Task() {
        super(null);
    }
}
