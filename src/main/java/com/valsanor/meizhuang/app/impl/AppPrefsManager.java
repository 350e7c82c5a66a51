/*
 * Stores the session, the first launch time, the open date and the rating state as manager
 * properties under fixed keys. appendUserId adds the logged-in user's uid to a key on request, and
 * only the open date uses this; the session, launch time and rating are shared by all users.
 * Because the open-date key depends on getSession, the date read before login and after login
 * comes from different keys.
 */
package com.valsanor.meizhuang.app.impl;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.api.AppPrefsApi;
import com.valsanor.meizhuang.model.data.UserProfile;

import m.query.main.MQManager;

public class AppPrefsManager extends BasePresenter implements AppPrefsApi {

    public AppPrefsManager(MQManager $) {
        super($);
    }

    /**
     * 保存登录结果
     * */
    @Override
    public void saveSession(UserProfile authResult) {
        manager.prop(appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false), authResult);
    }

    /**
     * 保存登陆日期
     * */
    @Override
    public void saveOpenDate(String value) {
        manager.prop(appendUserId("APP_PROP_OPEN_APP_DATE", true), value);
    }

    /**
     * 保存评价状态
     * */
    @Override
    public void setAppRated(boolean value) {
        manager.prop("APP_PROP_APP_STORE_RATING", value);
    }

    /**
     * 记录启动时间
     * */
    @Override
    public void prepare() {
        // The current time is written only when no launch time is stored yet, so the first
        // recorded value is kept and later calls change nothing.
        long t = getTimestamp();
        if (t == 0L) {
            manager.prop(appendUserId("APP_PROP_OPEN_TIME", false),
                    manager.util().date().time()
            );
        }
    }

    /**
     * 获取启动时间
     * */
    @Override
    public long getTimestamp() {
        Long t = manager.prop(appendUserId("APP_PROP_OPEN_TIME", false), Long.class);
        if (t == null) {
            return 0L;
        }
        return t;
    }

    /**
     * 清除登录结果
     * */
    @Override
    public void clearSession() {
        // Removal is skipped when the key is absent.
        String key = appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false);
        if (manager.propExist(key)) {
            manager.propRemove(key);
        }
    }

    /**
     * 获取登录结果
     * */
    @Override
    public UserProfile getSession() {
        UserProfile authResult = manager.prop(appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false), UserProfile.class);
        if (authResult != null) {
            // The manager is attached to the profile read from storage before it is returned.
            authResult.setManager(manager);
        }
        return authResult;
    }

    /**
     * 获取登录日期
     * */
    @Override
    public String getOpenDate() {
        String key = appendUserId("APP_PROP_OPEN_APP_DATE", true);
        if (manager.propExist(key)) {
            return manager.prop(key, String.class);
        }
        // An empty string is returned when no date is stored under the current key.
        return "";
    }

    /**
     * 获取评价状态
     * */
    @Override
    public boolean isAppRated() {
        Boolean t = manager.prop("APP_PROP_APP_STORE_RATING", Boolean.class);
        if (t == null) {
            return false;
        }
        return t;
    }

    /**
     * 需要时在键名后追加当前用户 id
     * */
    private String appendUserId(String key, boolean perUser) {
        // The session key is always built with perUser false. With true, this method would call
        // getSession, which calls it again without end. For example, uid 42 turns
        // APP_PROP_OPEN_APP_DATE into APP_PROP_OPEN_APP_DATE_42. With no session or no user info,
        // the key is returned unchanged.
        if (perUser) {
            UserProfile authResult = getSession();
            if (authResult != null &&
                    authResult.getUserInfo() != null) {
                key = key + "_" + authResult.getUserInfo().getUid();
            }
        }
        return key;
    }
}
