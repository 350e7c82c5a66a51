/*
 * Loads pages of order records and single article details, turning the server's JSON into model
 * objects for a ResultCallback. Paging goes through the inherited requestGet, which returns an
 * ApiResponse inside an ApiResult. Detail loading picks its path by login state: requestGet with
 * the authenticated URL, or a plain manager.get with the public URL. Each path ends in sendValue
 * with the parsed object or sendError with a message.
 */
package com.valsanor.meizhuang.api.account;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.ResourceApi;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.OrderDetail;
import com.valsanor.meizhuang.model.data.PostResource;

import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ResourceServiceImpl extends BasePresenter implements ResourceApi {

    public ResourceServiceImpl(MQManager query) {
        super(query);
    }

    @Override
    public void loadPage(int page, int pageSize, ResultCallback callback) {
        // Page and page size go straight into the URL, and the value sent on success is a List of
        // OrderDetail. Failure is checked at two levels, first the transport result and then the
        // API response's own success flag, and each passes its own message on.
        requestGet(manager.util().str().format(ApiUrls.orderResource, page, pageSize), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ApiResponse response = result.getData(ApiResponse.class);
                    if (response.isSuccess()) {
                        List<OrderDetail> list = response.parseDataList(OrderDetail.class);
                        sendValue(callback, list);
                    } else {
                        sendError(callback, response.getMessage());
                    }
                } else {
                    sendError(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void loadDetail(String id, ResultCallback callback) {
        AppConfigApi config = ServiceFactory.create(manager).getAppConfigApi();
        // The public URL is built before the login check even though only the logged-out branch
        // uses it; both URLs carry the id, app version and channel.
        String url = manager.util().str().format(ApiUrls.articleDetail, id, manager.appVersion(), config.getChannel());
        UserApi account = ServiceFactory.create(manager).getUserApi();
        // Logged-in users get the auth variant of the URL through requestGet, with the same
        // two-level success check as loadPage.
        if (account.isLoggedIn()) {
            String authUrl = manager.util().str().format(ApiUrls.articleDetailAuth, id, manager.appVersion(), config.getChannel());
            requestGet(authUrl, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        ApiResponse response = result.getData(ApiResponse.class);
                        if (response.isSuccess()) {
                            PostResource data = response.parseData(PostResource.class);
                            sendValue(callback, data);
                        } else {
                            sendError(callback, response.getMessage());
                        }
                    } else {
                        sendError(callback, result.getMessage());
                    }
                }
            });
        } else {
            // Without a login the raw body is parsed here with ApiResponse.parse, and a network
            // failure gives the default error; the value on success is the same PostResource as in
            // the other branch.
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    sendDefault(callback);
                }

                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ApiResponse response = ApiResponse.parse(manager, result.getResult());
                    if (response.isSuccess()) {
                        PostResource data = response.parseData(PostResource.class);
                        sendValue(callback, data);
                    } else {
                        sendError(callback, response.getMessage());
                    }
                }
            });
        }
    }

}
