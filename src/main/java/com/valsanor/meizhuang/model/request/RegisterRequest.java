/*
 * Collects registration fields and turns them into request parameters. The three fields are
 * exposed to Gson under their own names, and toParams adds fixed app and channel entries. The
 * manager passed to the constructor is what toParams uses to reach the app config API.
 */
package com.valsanor.meizhuang.model.request;

import com.google.gson.annotations.Expose;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

public class RegisterRequest extends BaseModel {

    public RegisterRequest(MQManager manager) {
        super(manager);
    }

    @Expose
    String username;

    @Expose
    String password;

    @Expose
    String nickname;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Builds a new HashMap on each call. Unset fields go in as null values, which HashMap allows,
     * and "app" is always "12".
     */
    public Map<String, String> toParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", getUsername());
        map.put("password", getPassword());
        map.put("nickname", getNickname());
        map.put("app", "12");
        // Requires a non-null manager, because the channel comes from the app config API.
        map.put("channel", ServiceFactory.create(manager).getAppConfigApi().getChannel());
        return map;
    }
}
