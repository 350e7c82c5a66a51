/*
 * Runs a plain username and password login screen. onInit obtains the user service, then wires
 * three clicks. btnLogin sends the typed credentials to login and finishes the screen on success;
 * on failure it toasts the server message. The register text in the navigation bar and btnRegist
 * both close this screen and open RegisterActivity. userAuthManager is assigned in onInit before
 * the login click can fire, and that click depends on it.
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

public class LoginV1Activity extends BaseMainActivity {
    @Override
    protected int onLayout() {
        return R.layout.activity_login_v1;

    }
    /**
     * Takes the query manager rather than an activity and resolves it to a BaseActivity before the
     * animated start.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(LoginV1Activity.class);
    }


    @MQBindElement(R.id.btn_regist)
    ProElement btnRegist;
    @MQBindElement(R.id.et_username)
    ProElement etUsername;
    @MQBindElement(R.id.et_password)
    ProElement etPassword;
    @MQBindElement(R.id.btn_login)
    ProElement btnLogin;

    @Override
    protected void onInit() {
        showNavBar("", true);
        getNavBar().setRightText("注册");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // finish comes before opening RegisterActivity, so registration replaces this
                // screen rather than stacking on it.
                finish();
                RegisterActivity.open($);
            }
        });


        userAuthManager=ServiceFactory.create($).getUserApi();

        btnLogin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                String username = etUsername.text();
                String password = etPassword.text();
                // The indicator opens before the request, and the callback closes it before
                // checking the result, so both outcomes dismiss it.
                openLoading();
                userAuthManager.login(username,password, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        closeLoading();
                        if (result.isSuccess()) {
                            finish();
                        } else {
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });
        btnRegist.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Same replace-and-open behaviour as the navigation bar's register text.
                finish();
                RegisterActivity.open($);
            }
        });
    }

    UserApi userAuthManager;
}
