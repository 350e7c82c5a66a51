/*
 * Carries an access token and two expiry values that Gson fills from the JSON keys named in each
 * @SerializedName; the protected constructor hands BaseModel a null manager, so none is set when
 * the object is built.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

public class AccessToken extends BaseModel {
    @SerializedName("access_token")
    @Expose
    String accessToken;
    @SerializedName("expires_in")
    @Expose
    int expiresIn;
    @SerializedName("expires")
    @Expose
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

    protected AccessToken() {
        super(null);
    }
}
