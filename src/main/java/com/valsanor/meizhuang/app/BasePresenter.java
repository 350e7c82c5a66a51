/*
 * Base for presenters that report results to a ResultCallback and call the remote API through an
 * MQManager. Every send helper wraps a value in an ApiResult and hands it to deliver, which drops
 * it when the callback is null. The request path first fetches an access token through the account
 * API and puts it into the URL. It then issues the HTTP call on the manager and reports one of
 * three things: the parsed ApiResponse, an empty result when the HTTP call fails, or an error
 * carrying the token lookup's message.
 */
package com.valsanor.meizhuang.app;

import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.AccessToken;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class BasePresenter {

    public MQManager manager;


    public BasePresenter() {
    }

    /**
     * Sets manager before calling init, so subclasses that override init can already use it; the
     * no-argument constructor leaves manager null and never calls init.
     */
    public BasePresenter(MQManager manager) {
        this.manager = manager;
        this.init();
    }

    protected void init(){}

    public void sendSuccess(ResultCallback callback) {
        deliver(callback, ApiResult.ofEmptySuccess());
    }

    /**
     * Central exit for all send helpers; a null callback turns every one of them into a no-op.
     */
    public void deliver(ResultCallback callback, ApiResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 返回一个值
     *
     * @param callback
     * @param object
     */
    public void sendValue(ResultCallback callback, Object object) {
        ApiResult result = ApiResult.ofData(object);
        deliver(callback, result);
    }

    public void sendValue(ResultCallback callback, Object object, boolean silent) {
        ApiResult result = ApiResult.createSilent(object, silent);
        deliver(callback, result);
    }

    /**
     * 返回一个值
     *
     * @param callback
     * @param message
     */
    public void sendString(ResultCallback callback, String message) {
        ApiResult result = ApiResult.ofSuccess(message);
        deliver(callback, result);
    }

    /**
     * sendGet to server
     *
     * @param url
     * @param callback
     */
    public void requestGet(String url, ResultCallback callback) {
        this.request(url, MQHttpRequestManager.MQHttpRequestMethod.GET, null, null, false, callback);
    }

    /**
     * The map is sent as the request body, with no query parameters.
     */
    public void requestPost(String url, HashMap<String, String> data, ResultCallback callback) {
        this.request(url, MQHttpRequestManager.MQHttpRequestMethod.POST, null, data, false, callback);
    }

    /**
     * Runs asynchronously in two steps: the token lookup's callback starts the HTTP call, and that
     * call's listener delivers the outcome. The callback therefore fires after this method
     * returns. Only GET, POST and PUT are dispatched, and GET ignores body.
     */
    public void request(final String url, MQHttpRequestManager.MQHttpRequestMethod httpMethod, HashMap<String, String> params, final HashMap<String, String> body, final boolean cache, final ResultCallback callback) {
        ServiceFactory.create(this.manager).getAccountApi().getToken(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AccessToken token = result.getData(AccessToken.class);
                    // 替换URL地址中的Token
                    String requestUrl = url.replace("{TOKEN}", token.getAccessToken());

                    MQHttpRequestManager.MQHttpRequestListener listener = new MQHttpRequestManager.MQHttpRequestListener() {
                        @Override
                        public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                            // A transport failure is reported as the empty default result, not as
                            // an error.
                            sendDefault(callback);
                        }

                        @Override
                        public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                            ApiResponse response = ApiResponse.parse(manager, result.getResult());
                            // 缓存单条数据
                            if (cache && response.isSuccess()) {
                                manager.prop(url, result.getResult());
                            }
                            // The parsed response, successful or not, is delivered as the data
                            // value.
                            sendValue(callback, response);
                        }
                    };

                    if (httpMethod == MQHttpRequestManager.MQHttpRequestMethod.GET) {
                        manager.get(requestUrl, params, listener);
                    }
                    if (httpMethod == MQHttpRequestManager.MQHttpRequestMethod.POST) {
                        manager.post(requestUrl, params, body, listener);
                    }

                    if (httpMethod == MQHttpRequestManager.MQHttpRequestMethod.PUT) {
                        manager.put(requestUrl, params, body, listener);
                    }
                } else {
                    sendError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * 获取一个远程数据并且进行缓存操作
     *
     * @param url
     * @param callback
     */
    public void requestGet(String url, boolean cache, ResultCallback callback) {
        this.request(url, MQHttpRequestManager.MQHttpRequestMethod.GET, null, null, cache, callback);
    }

    /**
     * 返回一个默认的数据
     *
     * @param callback
     */
    public void sendDefault(ResultCallback callback) {
        ApiResult result = ApiResult.empty();
        deliver(callback, result);
    }

    /**
     * 返回一个错误
     *
     * @param callback
     * @param message
     */
    public void sendError(ResultCallback callback, String message) {
        ApiResult result = ApiResult.ofError(message);
        deliver(callback, result);
    }

    /**
     * 返回信息
     *
     * @param callback
     * @param message
     */
    public void sendInfo(ResultCallback callback, String message) {
        ApiResult result = ApiResult.ofCancel(message);
        deliver(callback, result);
    }
}
