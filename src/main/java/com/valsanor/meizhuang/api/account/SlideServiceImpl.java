/*
 * Supplies the slide menu by serving a cached copy first and then the copy from the network,
 * hiding certain entries while the app config reports a review state. loadMenu keys the cache by
 * request URL in manager's props, so the raw JSON saved here is read again on the next call. Both
 * the cached and the fresh list pass through filterMenuItems, which loads the app config before
 * anything is sent. One call can therefore deliver two values, the cached list and then the fresh
 * one.
 */
package com.valsanor.meizhuang.api.account;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.SlideApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.SlideItem;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class SlideServiceImpl extends BasePresenter implements SlideApi {

    public SlideServiceImpl(MQManager query) {
        super(query);
    }

    void loadMenu(final int slideId, final ResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.slideItems, slideId);
        // 先返回缓存数据，再从网络刷新
        String result = manager.prop(url, String.class);
        // Cached text is delivered only when it is not blank and parses to a successful response;
        // otherwise it is skipped without an error, and the network request always follows.
        if (manager.util().str().isNotBlank(result)) {
            ApiResponse response  = ApiResponse.parse(manager, result);
            if(response.isSuccess()){
                List<SlideItem> items = response.parseDataList(SlideItem.class);
                filterMenuItems(items, callback);
            }
        }
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager, result.getResult());
                if (response.isSuccess()) {
                    // The raw body is cached only after a successful parse, so an error response
                    // never replaces the last good menu.
                    manager.prop(url, result.getResult());
                    List<SlideItem> items = response.parseDataList(SlideItem.class);
                    filterMenuItems(items, callback);
                } else {
                    sendError(callback, response.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // Even when the cache has already produced a value, a network failure still
                // reports the default error afterwards.
                sendDefault(callback);
            }
        });
    }

    /**
     * 过滤菜单子项
     */
    void filterMenuItems(final List<SlideItem> items, final ResultCallback callback) {
        // Filtering waits on loadAppConfig. A failed config load, a null config or one not in
        // review passes the list through unchanged. Only in review are items whose url is "vip" or
        // "task" dropped, so items with urls a, vip, b, task come back as a, b.
        AppConfigApi app = ServiceFactory.create(manager).getAppConfigApi();
        app.loadAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AppConfig config = result.getData(AppConfig.class);
                    if(config == null || !config.isReview()){
                        sendValue(callback, items);
                        return;
                    }
                    // Builds a new list, so the items list passed in is not modified.
                    List<SlideItem> list = new ArrayList<>();
                    for (SlideItem item : items) {
                        if (!item.getUrl().equals("vip") && !item.getUrl().equals("task")) {
                            list.add(item);
                        }
                    }
                    sendValue(callback, list);
                } else {
                    sendValue(callback, items);
                }
            }
        });
    }

    @Override
    public void loadSlides(ResultCallback callback) {
        // Delegates with a fixed slide id; the caching and filtering all happen in loadMenu.
        loadMenu(13, callback);
    }
}
