package com.valsanor.meizhuang.model.data;

import com.b.a.a.a_2;
import com.b.a.a.c_2;
import com.valsanor.meizhuang.model.BaseModel;

/**
 * Profile fields from the server.
 */
public class User extends BaseModel {
    @c_2(a = "uid")
    @a_2
    String uid;

    @c_2(a = "user_nickname")
    @a_2
    String nickname;

    @c_2(a = "avatar")
    @a_2
    String avatar;

    @c_2(a = "coin")
    @a_2
    int coin;

    @c_2(a = "score")
    @a_2
    int score;

    @c_2(a = "vip_datetime")
    @a_2
    String vipDatetime;

    @c_2(a = "vip")
    @a_2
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

    public String getVipDatetime() {
        return vipDatetime;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Prefixes the uid with "A_". For uid 42 this gives "A_42". A null uid gives "A_null".
     */
    public String getImAccount() {
        return "A_" + this.getUid();
    }

    /**
     * Created with a null manager, which must be set before use.
     */
    protected User() {
        super(null);
    }
}
