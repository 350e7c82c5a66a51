/*
 * Loads one lesson's details, choosing an authenticated or a guest URL from the login state of the
 * UserApi captured at construction. Each path can send a cached raw response first and then the
 * network result, parsing both into a Lesson. On the logged-in path the flag passed with the
 * network sendValue is false only if a cached copy was already sent. The guest path always passes
 * true and stores successful replies under the request URL.
 */
package com.valsanor.meizhuang.api.account;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.LessonApi;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.Lesson;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

/**
 * 内容服务实现类
 */

public class LessonServiceImpl extends BasePresenter implements LessonApi {
    /**
     * Fetched once in the constructor and reused for each loadLesson call.
     */
    UserApi userApi;

    public LessonServiceImpl(MQManager manager) {
        super(manager);
        userApi = ServiceFactory.create(manager).getUserApi();
    }

    @Override
    public void loadLesson(String lessonCode, boolean refresh,final ResultCallback callback) {
        AppConfigApi configApi = ServiceFactory.create(manager).getAppConfigApi();
        // Records whether the cache already answered, so the network delivery can be flagged to
        // match.
        boolean loadedCache = false;
        if(userApi.isLoggedIn()){
            final String url = manager.util().str().format(ApiUrls.lessonDetailAuth, lessonCode, manager.appVersion(), configApi.getChannel());
            // The cache is read only when refresh is true; with false, loadedCache stays false and
            // the network reply is sent with true.
            if(refresh) {
                String cacheJson = manager.prop(url, String.class);
                if (manager.util().str().isNotBlank(cacheJson)) {
                    ApiResponse responseData = ApiResponse.parse(manager, cacheJson);
                    if (responseData.isSuccess()) {
                        sendValue(callback, responseData.parseData(Lesson.class),true);
                        loadedCache = true;
                    }
                }
            }
            // The anonymous callback may only read an effectively final local, and loadedCache is
            // reassigned above, hence this copy.
            final boolean finalLoadedCache = loadedCache;
            requestGet(url, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    if(apiResult.isSuccess()) {
                        ApiResponse response = apiResult.getData(ApiResponse.class);
                        if (response.isSuccess()) {
                            // Example: refresh true with a usable cache sends the cached lesson
                            // with true, then the fresh one with false; with no usable cache, only
                            // the fresh lesson is sent, with true.
                            sendValue(callback, response.parseData(Lesson.class), !finalLoadedCache);
                        } else {
                            sendError(callback, response.getMessage());
                        }
                    } else {
                        sendError(callback,apiResult.getMessage());
                    }
                }
            });
        } else {
            final String url = manager.util().str().format(ApiUrls.lessonDetail, lessonCode, manager.appVersion(), configApi.getChannel());
            // Unlike the logged-in path, the guest path reads the cache regardless of refresh, and
            // both deliveries carry true.
            String cacheString = manager.prop(url, String.class);
            if (manager.util().str().isNotBlank(cacheString)) {
                ApiResponse response = ApiResponse.parse(manager, cacheString);
                if (response.isSuccess()) {
                    sendValue(callback, response.parseData(Lesson.class),true);
                }
            }
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ApiResponse response = ApiResponse.parse(manager, result.getResult());
                    if (response.isSuccess()) {
                        // Only a successful body is stored, so a failed request leaves the last
                        // good copy in place.
                        manager.prop(url, result.getResult());
                        sendValue(callback, response.parseData(Lesson.class), true);
                    } else {
                        sendError(callback, response.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    sendDefault(callback);
                }
            });
        }

    }



}
