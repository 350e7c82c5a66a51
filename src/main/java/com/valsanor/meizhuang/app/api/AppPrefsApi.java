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
    void saveRating(boolean value);

    /**
     * 保存登录结果
     * */
    void saveAuth(UserProfile authResult);

    /**
     * 记录启动时间
     * */
    void recordOpenTime();

    /**
     * 获取启动时间
     * */
    long getOpenTime();

    /**
     * 清除登录结果
     * */
    void clearAuth();

    /**
     * 获取登录结果
     * */
    UserProfile getAuth();

    /**
     * 获取登录日期
     * */
    String getOpenDate();

    /**
     * 获取评价状态
     * */
    boolean getRating();
}
