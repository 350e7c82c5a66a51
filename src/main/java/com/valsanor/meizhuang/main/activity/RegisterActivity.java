/*
 * Registers a new account and then logs straight in with it. Pressing the register button reads
 * the four inputs and passes them to the user API's register call. If that succeeds, it logs in
 * with the same username and password and closes the screen once the login works. The right text
 * of the nav bar swaps this screen for LoginActivity, and the rule element opens a bundled privacy
 * page.
 */
package com.valsanor.meizhuang.main.activity;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.net.result.ApiResult;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class RegisterActivity extends BaseMainActivity {
    @MQBindElement(R.id.btn_register)
    ProElement btnRegister;
    @MQBindElement(R.id.et_username)
    ProElement etUsername;
    @MQBindElement(R.id.et_nickname)
    ProElement etNickname;
    @MQBindElement(R.id.et_password)
    ProElement etPassword;
    @MQBindElement(R.id.et_repassword)
    ProElement etRepassword;
    @MQBindElement(R.id.rule)
    ProElement rule;
    UserApi userAuthManager;

    public static void open(MQManager $) {
        // Starts the activity through whatever BaseActivity the manager belongs to.
        $.getActivity(BaseActivity.class).startActivityAnimate(RegisterActivity.class);
    }

    @Override
    protected void onInit() {
        // The registration calls go through this field: register creates the account and
        // login logs in with it.
        userAuthManager = ServiceFactory.create($).getUserApi();
        showNavBar("", true);
        getNavBar().setRightText("登录");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Finishing before opening LoginActivity replaces this screen instead of stacking
                // the login screen on top of it.
                finish();
                LoginActivity.open($.getActivity(BaseActivity.class));
            }
        });
        btnRegister.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // The loader stays up across both network calls. A failed register closes it at
                // once, and otherwise it closes after the login result, whatever that result is.
                openLoading();
                // username and password are final because the nested login callback reuses them.
                // The activity does no checking of its own: all four values are sent as entered.
                final String username = etUsername.text();
                final String password = etPassword.text();
                String repassword = etRepassword.text();
                String nickName = etNickname.text();
                userAuthManager.register(username, password, repassword, nickName, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isSuccess()) {
                            userAuthManager.login(username, password, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    // A failed login leaves the user on this screen with the
                                    // message, even though the account was already created.
                                    if (result.isSuccess())
                                        finish();
                                    else $.toast(result.getMessage());
                                    closeLoading();
                                }
                            });
                        } else {
                            closeLoading();
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });
        // Opens a page from the app's assets through the app config API; the query flags in the
        // address are passed along with it.
        rule.click(e -> ServiceFactory.create($).getAppConfigApi().openUrl("file:///android_asset/privacy.html?enableloadmore=0&disablePull=1"));
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_register;
    }
}
