/*
 * Manages the user's login session against the account server and the profile stored on the
 * device. Network calls go through manager's get or post, parse the body with ApiResponse.parse
 * and report the outcome to a ResultCallback through the inherited send helpers. The stored
 * UserProfile is the shared state, and it is read and written through the prefs service that
 * ServiceFactory returns on each use. Login replaces that profile, token refresh and user-info
 * loads patch parts of it, and a failed refresh or invalidate clears it. getToken is the gate for
 * authenticated work: it validates the stored token, refreshes it if needed, and only then hands
 * back the AccessToken that loadUserInfo builds its request from.
 */
package com.valsanor.meizhuang.api.account;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.common.util.Validator;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.LoginActivity;
import com.valsanor.meizhuang.model.data.AccessToken;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.User;
import com.valsanor.meizhuang.model.data.UserProfile;
import com.valsanor.meizhuang.model.request.RegisterRequest;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

import org.json.JSONObject;

import java.util.HashMap;

public class AccountApi extends BasePresenter implements UserApi {

    public AccountApi(MQManager query) {
        super(query);
    }

    /**
     * Replaces the stored session outright with the profile from a login response, whereas the two
     * helpers below only patch a session that already exists.
     */
    private void saveSession(UserProfile profile) {
        ServiceFactory.create(manager).getAppPrefsApi().saveSession(profile);
    }

    /**
     * Patches only the auth part of the stored profile; a null token or no current session leaves
     * storage untouched, so a token refresh never creates a session on its own.
     */
    private void saveAuthInfo(AccessToken token) {
        if (token == null) {
            return;
        }
        UserProfile profile = getSession();
        if (profile == null) {
            return;
        }
        profile.setAuthInfo(token);
        ServiceFactory.create(manager).getAppPrefsApi().saveSession(profile);
    }

    /**
     * Same pattern as saveAuthInfo for the user part; loadUserInfo uses it to keep the cached user
     * in step with the last fetch.
     */
    private void saveUserInfo(User user) {
        if (user == null) {
            return;
        }
        UserProfile profile = getSession();
        if (profile == null) {
            return;
        }
        profile.setUserInfo(user);
        ServiceFactory.create(manager).getAppPrefsApi().saveSession(profile);
    }

    /**
     * Asks the server to refresh the given access token. A network failure gives the default
     * error. On API success the new AccessToken is merged into the stored session before success
     * is reported, so a caller that reads getSession() afterwards sees the new token.
     */
    private void refreshToken(final String accessToken, final ResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.refreshToken, accessToken);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                sendDefault(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager, result.getResult());
                if (response.isSuccess()) {
                    AccessToken token = response.parseData(AccessToken.class);
                    saveAuthInfo(token);
                    sendSuccess(callback);
                } else {
                    sendError(callback, response.getMessage());
                }
            }
        });
    }

    private void clearSession() {
        ServiceFactory.create(manager).getAppPrefsApi().clearSession();
    }

    /**
     * Wraps refreshToken for getToken. On success it returns the auth info read back from the
     * stored session, not from the response. On any failure it wipes the session and reports that
     * the account has expired, so the user must log in again.
     */
    void refreshSession(AccessToken token, final ResultCallback callback) {
        refreshToken(token.getAccessToken(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    sendValue(callback, getSession().getAuthInfo());
                } else {
                    clearSession();
                    sendError(callback, "账号已经过期，请重新登录！");
                }
            }
        });
    }

    @Override
    public void login(String username, String password, final ResultCallback callback) {
        // Input is checked locally first so malformed credentials never reach the network; each
        // failed check returns right after its sendError.
        if (!Validator.isPhoneOrEmail(username)) {
            sendError(callback, "手机号或邮箱格式不正确");
            return;
        }
        if (!Validator.isPasswordValid(password)) {
            sendError(callback, "密码格式不正确");
            return;
        }
        AppConfigApi app = ServiceFactory.create(manager).getAppConfigApi();
        String channel = app.getChannel();
        // The endpoint takes a fixed "12" and the channel from the app config, while the
        // credentials travel in the POST body rather than the URL.
        String url = manager.util().str().format(ApiUrls.authUser, "12", channel);
        HashMap<String, String> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        manager.post(url, body, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                sendDefault(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager, result.getResult());
                if (response.isSuccess()) {
                    // The login payload is the whole UserProfile, holding both auth and user info,
                    // and it is stored before the caller is told.
                    UserProfile profile = response.parseData(UserProfile.class);
                    saveSession(profile);
                    sendValue(callback, profile);
                } else {
                    sendError(callback, response.getMessage());
                }
            }
        });
    }

    @Override
    public void register(String phone, String password, String confirm, String nickname, final ResultCallback callback) {
        // A stored timestamp of zero is treated as unset and replaced with the current time from
        // manager's date util; any other value is sent as it is.
        long timestamp = ServiceFactory.create(manager).getAppPrefsApi().getTimestamp();
        timestamp = timestamp == 0 ? manager.util().date().time() : timestamp;
        String url = manager.util().str().format(ApiUrls.registerUser, timestamp);
        // Fields go into the request object first and the checks below read them back from it, so
        // the URL and request are built even when a check then fails.
        RegisterRequest request = new RegisterRequest(manager);
        request.setNickname(nickname);
        request.setUsername(phone);
        request.setPassword(password);
        if (!Validator.isPhoneOrEmail(request.getUsername())) {
            sendError(callback, "请输入正确的手机号码或者邮箱");
            return;
        }
        if (manager.util().str().isBlank(request.getNickname())) {
            sendError(callback, "请设置昵称");
            return;
        }
        if (!Validator.isPasswordValid(password)) {
            sendError(callback, "密码长度必须大于6位");
            return;
        }
        // The checks run in this order, so the first failing one decides the message; the password
        // confirmation comes last.
        if (!password.equals(confirm)) {
            sendError(callback, "两次输入的密码不一致");
            return;
        }
        manager.post(url, request.toParams(), new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                sendDefault(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager, result.getResult());
                if (response.isSuccess()) {
                    // Success returns the server's message text rather than a profile, so
                    // registering does not create a local session.
                    sendValue(callback, response.getMessage());
                } else {
                    sendError(callback, response.getMessage());
                }
            }
        });
    }

    @Override
    public User getUser() {
        // Reads local storage only, with no network call, and returns null when no profile is
        // stored.
        UserProfile profile = ServiceFactory.create(manager).getAppPrefsApi().getSession();
        if(profile != null){
            return profile.getUserInfo();
        }
        return null;
    }

    /**
     * Asks the server whether a token is still accepted; success carries no data, only the
     * outcome.
     */
    public void validateToken(final String accessToken, final ResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.validateToken, accessToken);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                sendDefault(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager, result.getResult());
                if (response.isSuccess()) {
                    sendSuccess(callback);
                } else {
                    sendError(callback, response.getMessage());
                }
            }
        });
    }

    @Override
    public UserProfile getSession() {
        return ServiceFactory.create(manager).getAppPrefsApi().getSession();
    }

    /**
     * Resolves a usable token in at most two server steps. No session gives an info result. A
     * locally expired token goes straight to refresh. Otherwise the token is validated first and
     * refreshed only if the server rejects it. On success the callback value is the AccessToken.
     */
    @Override
    public void getToken(final ResultCallback callback) {
        final UserProfile profile = ServiceFactory.create(manager).getAppPrefsApi().getSession();
        if (profile == null) {
            sendInfo(callback, "您还没有登录账号");
        } else {
            // isAuthExpired is a local check; when it reports the token as fresh, the server still
            // has the final say through validateToken.
            if (profile.isAuthExpired()) {
                refreshSession(profile.getAuthInfo(), callback);
            } else {
                validateToken(profile.getAuthInfo().getAccessToken(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isSuccess()) {
                            // Uses the profile captured before the request, kept final so this
                            // inner callback can reach it.
                            sendValue(callback, profile.getAuthInfo());
                        } else {
                            refreshSession(profile.getAuthInfo(), callback);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void checkUserExists(final String username, final ResultCallback callback) {
        // Input that is neither a phone nor an email is rejected without a request. The server's
        // "exist" field maps to a boolean, where 1 gives true and any other int gives false.
        if (Validator.isPhoneOrEmail(username)) {
            final String url = manager.util().str().format(ApiUrls.userExist, username, "12");
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    sendDefault(callback);
                }

                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ApiResponse response = ApiResponse.parse(manager, result.getResult());
                    if (response.isSuccess()) {
                        JSONObject object = manager.util().json().parse(response.getData());
                        try {
                            // A missing or non-integer "exist" field, or a null parsed object,
                            // ends in the catch, which reports the response message as an error.
                            int status = object.getInt("exist");
                            sendValue(callback, status == 1);
                        } catch (Exception ex) {
                            sendError(callback, response.getMessage());
                        }
                    } else {
                        sendError(callback, response.getMessage());
                    }
                }
            });
        } else {
            sendError(callback, "请输入正确的手机号码或邮箱");
        }
    }

    @Override
    public void loadUserInfo(final ResultCallback callback) {
        // Chains getToken and the user-info request, so the token is validated or refreshed first;
        // a token failure passes its message straight to the caller.
        getToken(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AccessToken token = result.getData(AccessToken.class);
                    String accessToken = token.getAccessToken();
                    // The session's tag is sent alongside the token as the signature parameter of
                    // the URL.
                    String signature = getSession().getTag();
                    String url = manager.util().str().format(ApiUrls.userInfo, accessToken, signature);
                    manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                        @Override
                        public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                            sendDefault(callback);
                        }

                        @Override
                        public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                            ApiResponse response = ApiResponse.parse(manager, result.getResult());
                            if (response.isSuccess()) {
                                User user = response.parseData(User.class);
                                saveUserInfo(user);
                                sendValue(callback, user);
                            } else {
                                sendError(callback, response.getMessage());
                            }
                        }
                    });
                } else {
                    sendError(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        // Counts as logged in whenever a profile is stored; token validity is not checked here.
        UserProfile profile = ServiceFactory.create(manager).getAppPrefsApi().getSession();
        return profile != null;
    }

    @Override
    public boolean requireLogin() {
        // Returns true at once when a session exists. Otherwise it opens the login screen from the
        // manager's current BaseActivity, shows a toast and returns false, so callers should stop
        // on false.
        if (isLoggedIn()) {
            return true;
        }
        BaseActivity activity = manager.getActivity(BaseActivity.class);
        LoginActivity.open(activity);
        manager.toast("您还没有登录账号，请先去登录！");
        return false;
    }

    @Override
    public void invalidate() {
        // Clears local storage only; the server is not contacted.
        clearSession();
    }
}
