/*
 * Pairs user info with its auth token from the JSON, and passes its own manager to both whenever
 * they are set or read. isAuthExpired checks the token's expires and expiresIn values against the
 * current time.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

import m.query.main.MQUtility;

public class UserProfile extends BaseModel {

    @Expose
    @SerializedName("userinfo")
    User userInfo;

    @Expose
    @SerializedName("authinfo")
    AccessToken authInfo;

    String tag;

    public String getTag() {
        // Replaces null with an empty string on first read, so callers never get null.
        if(tag == null){
            tag = "";
        }
        return tag;
    }

    public void setAuthInfo(AccessToken value) {
        if (value != null) {
            value.setManager(manager);
        }
        this.authInfo = value;
    }

    public void setUserInfo(User value) {
        if (value != null) {
            value.setManager(manager);
        }
        this.userInfo = value;
    }

    public User getUserInfo() {
        if (userInfo != null) {
            userInfo.setManager(manager);
        }
        return userInfo;
    }

    public AccessToken getAuthInfo() {
        if (authInfo != null) {
            authInfo.setManager(manager);
        }
        return authInfo;
    }

    public boolean isAuthExpired(){
        if(authInfo == null){
            return true;
        }
        // The token counts as expired when expires + expiresIn + 300 is not greater than the
        // current time. For example, with expires 1000 and expiresIn 7200 the sum is 8500, so the
        // token is expired at time 8500 but not at 8499.
        return (authInfo.getExpires() + authInfo.getExpiresIn() + 300) > MQUtility.instance().date().time() ? false : true;
    }

    protected UserProfile() {
        super(null);
    }

}
