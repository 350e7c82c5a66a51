package com.valsanor.meizhuang.model.data;

import com.b.a.a.a_2;
import com.b.a.a.c_2;
import com.valsanor.meizhuang.model.BaseModel;

/**
 * Token data holding both expires_in and expires, kept as separate integers.
 */
public class AccessToken extends BaseModel {
    @c_2(a = "access_token")
    @a_2
    String accessToken;
    @c_2(a = "expires_in")
    @a_2
    int expiresIn;
    @c_2(a = "expires")
    @a_2
    int expires;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public int getExpires() {
        return expires;
    }

    /**
     * Created with a null manager, which must be set before use.
     */
    protected AccessToken() {
        super(null);
    }
}
