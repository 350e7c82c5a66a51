package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.User;
import com.valsanor.meizhuang.model.data.UserProfile;

/**
 * Account: register, login, token, session and login state.
 */
public interface UserApi {
    void register(String username, String password, String confirm, String nickname, ResultCallback callback);

    void login(String username, String password, ResultCallback callback);

    User getUser();

    UserProfile getSession();

    /** Whether an account with this username exists (Boolean). */
    void checkUserExists(String username, ResultCallback callback);

    void getToken(ResultCallback callback);

    boolean isLoggedIn();

    void loadUserInfo(ResultCallback callback);

    /**
     * Login gate: true when logged in; otherwise opens the login screen and returns false.
     */
    boolean requireLogin();

    void invalidate();
}
