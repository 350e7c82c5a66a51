package com.valsanor.meizhuang.app.api;

import com.valsanor.meizhuang.model.data.UserProfile;

public interface AppPrefsApi {

    /**
     * 保存登陆日期
     * @param value Date
     * */
    void saveOpenDate(String value);

    /**
     * 保存评价状态
     * @param value Rating
     * */
    void setAppRated(boolean value);

    /**
     * 保存登录结果
     * */
    void saveSession(UserProfile authResult);

    /**
     * 记录启动时间
     * */
    void prepare();

    /**
     * 获取启动时间
     * */
    long getTimestamp();

    /**
     * 清除登录结果
     * */
    void clearSession();

    /**
     * 获取登录结果
     * */
    UserProfile getSession();

    /**
     * 获取登录日期
     * */
    String getOpenDate();

    /**
     * 获取评价状态
     * */
    boolean isAppRated();
}
