package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

/**
 * Holds a user profile read from JSON: uid, nickname, avatar, coin and score totals, a VIP flag
 * and the VIP expiry as text. It is built with a null manager and filled by Gson;
 * getActivationCode derives its value from the uid.
 */
public class User extends BaseModel {
    @SerializedName("uid")
    @Expose
    String uid;

    @SerializedName("user_nickname")
    @Expose
    String nickname;

    @SerializedName("avatar")
    @Expose
    String avatar;

    @SerializedName("coin")
    @Expose
    int coin;

    @SerializedName("score")
    @Expose
    int score;

    @SerializedName("vip_datetime")
    @Expose
    String vipDatetime;

    @SerializedName("vip")
    @Expose
    boolean vip;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returns the vip_datetime text exactly as received; nothing parses it, so its format is
     * whatever the server sends.
     */
    public String getVipExpireTime() {
        return vipDatetime;
    }

    /**
     * Reads the server's flag directly and does not compare against the expiry text.
     */
    public boolean isVip() {
        return vip;
    }

    /**
     * The code the user sends to customer service: the uid prefixed with "A_". For uid 42 this
     * gives "A_42". A null uid gives "A_null".
     */
    public String getActivationCode() {
        return "A_" + this.getUid();
    }

    protected User() {
        super(null);
    }
}
