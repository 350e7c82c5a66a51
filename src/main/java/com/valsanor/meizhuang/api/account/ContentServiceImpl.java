/*
 * Fetches article content over HTTP (category lists, paged and recommended post lists, tip
 * articles and single-post details) and converts each JSON reply into Category or Post objects for
 * the caller's callback. Most methods call manager.get directly and parse the raw body with
 * ApiResponse.parse; loadDetail for a logged-in user goes through BasePresenter.requestGet
 * instead. Several methods keep the last good raw response in manager.prop under the request URL
 * and replay it before the network reply, so their callbacks can fire twice. On the manager.get
 * paths that take a callback, a transport failure becomes sendDefault and a reply marked
 * unsuccessful becomes an error carrying its message.
 */
package com.valsanor.meizhuang.api.account;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.PostApi;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.Category;
import com.valsanor.meizhuang.model.data.Post;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ContentServiceImpl extends BasePresenter implements PostApi {

    public ContentServiceImpl(MQManager manager) {
        super(manager);
    }

    @Override
    public void loadCategories(int pid, final ResultCallback callback) {
        // The reply is parsed as a list of Category objects; nothing is cached, so every call
        // waits on the network.
        String url = manager.util().str().format(ApiUrls.articleCategories, pid);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager,result.getResult());
                if(response.isSuccess()){
                    sendValue(callback, response.parseDataList(Category.class));
                } else {
                    sendError(callback, response.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // The failure body is not inspected; the callback gets BasePresenter's default
                // result with no message taken from the response.
                sendDefault(callback);
            }
        });
    }


    @Override
    public void addHit(String postId) {
        // Both listener methods are empty, so the caller never learns whether the hit was
        // recorded, and a failed request has no effect.
        manager.get(manager.util().str().format(ApiUrls.addArticleHit, postId),
                new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
            }
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
            }
        });
    }

    @Override
    public void queryRange(String categoryCode, int type, int page, int pageSize, final ResultCallback callback) {
        // Values fill articleList positionally as type, page, pageSize and categoryCode, so
        // reordering them moves each value into a different placeholder. No cache is read or
        // written here.
        manager.get(manager.util().str().format(ApiUrls.articleList, type, page, pageSize, categoryCode),
                new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager,result.getResult());
                if(response.isSuccess()){
                    sendValue(callback, response.parseDataList(Post.class));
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

    /**
     * For page 1 the callback can fire twice: first with the stored copy, then with the
     * network result.
     */
    @Override
    public void getPostList(String categoryCode, final int page, int pageSize, final ResultCallback callback) {
        // The URL is built once and captured as final, so the async success handler writes the
        // cache under exactly the key that was read.
        final String url = manager.util().str().format(ApiUrls.homeList, page, pageSize, categoryCode);
        // Only page 1 reads or writes the stored copy; other pages always go straight to the
        // network.
        if(page == 1) {
            // The full request URL is the cache key, so each category, page and page size is
            // stored separately.
            String cacheJson = manager.prop(url, String.class);
            // isNotBlank skips both a missing entry and an empty one, and a cached reply that
            // parses as unsuccessful is ignored rather than reported as an error.
            if (manager.util().str().isNotBlank(cacheJson)) {
                ApiResponse response = ApiResponse.parse(manager,cacheJson);
                if(response.isSuccess()){
                    sendValue(callback, response.parseDataList(Post.class));
                }
            }
        }
        // The request runs even when the cache was served, so the caller sees cached posts first
        // and fresh ones second; on failure it gets sendDefault after possibly having shown the
        // stored list.
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager,result.getResult());
                if(response.isSuccess()){
                    // Only a successful page-1 reply overwrites the stored copy, so an error reply
                    // never replaces the last good list. The raw body is stored, not the parsed
                    // posts, and it is parsed again on the next read.
                    if(page == 1){
                        manager.prop(url,result.getResult());
                    }
                    sendValue(callback, response.parseDataList(Post.class));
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

    /**
     * Unlike getPostList, this always reads and writes the cache, whatever the type is; the
     * callback may fire twice.
     */
    @Override
    public void getPostsByCategory(String categoryCode, int type, final ResultCallback callback) {
        // The key is built from type and categoryCode, so each pair gets its own cached entry.
        final String url = manager.util().str().format(ApiUrls.homeRecommend, type, categoryCode);
        String cacheJson = manager.prop(url,String.class);
        if(manager.util().str().isNotBlank(cacheJson)){
            ApiResponse response = ApiResponse.parse(manager,cacheJson);
            if(response.isSuccess()){
                sendValue(callback, response.parseDataList(Post.class));
            }
        }
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager,result.getResult());
                if(response.isSuccess()){
                    // Written only on success, replacing any older copy stored for this URL.
                    manager.prop(url,result.getResult());
                    sendValue(callback, response.parseDataList(Post.class));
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

    @Override
    public void getPosts(String categoryCode, final ResultCallback callback) {
        // tipsArticles takes only the category code; nothing is cached, so every call waits on the
        // network.
        String url = manager.util().str().format(ApiUrls.tipsArticles, categoryCode);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager,result.getResult());
                if(response.isSuccess()){
                    sendValue(callback, response.parseDataList(Post.class));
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

    @Override
    public void loadDetail(String postId, final boolean refresh, final ResultCallback callback) {
        AppConfigApi configApi = ServiceFactory.create(manager).getAppConfigApi();
        // Both detail URLs embed the app version and the channel, so a cached detail is kept per
        // version and channel as well as per post.
        final String url = manager.util().str().format(ApiUrls.articleDetail, postId, manager.appVersion(), configApi.getChannel());
        UserApi userApi = ServiceFactory.create(manager).getUserApi();
        // Logged-in users use the auth URL through requestGet, while guests use the plain URL
        // through manager.get, so the two login states read separate cache entries.
        if(userApi.isLoggedIn()) {
            final String authUrl = manager.util().str().format(ApiUrls.articleDetailAuth, postId, manager.appVersion(), configApi.getChannel());
            // The cached copy is sent first only when refresh is true; with false, the caller
            // waits for the network reply alone.
            if(refresh) {
                String cacheString = manager.prop(authUrl, String.class);
                if (manager.util().str().isNotBlank(cacheString)) {
                    ApiResponse response = ApiResponse.parse(manager, cacheString);
                    if (response.isSuccess()) {
                        sendValue(callback, response.parseData(Post.class));
                    }
                }
            }
            // Because this reply goes through requestGet, both transport and server failures
            // arrive as errors with a message, never as sendDefault.
            requestGet(authUrl, true,new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    if(apiResult.isSuccess()) {
                        ApiResponse response = apiResult.getData(ApiResponse.class);
                        if (response.isSuccess()) {
                            sendValue(callback, response.parseData(Post.class));
                        } else {
                            sendError(callback, response.getMessage());
                        }
                    } else {
                        sendError(callback,apiResult.getMessage());
                    }
                }
            });
        } else {
            if(refresh) {
                String cacheString = manager.prop(url, String.class);
                if (manager.util().str().isNotBlank(cacheString)) {
                    ApiResponse response = ApiResponse.parse(manager, cacheString);
                    if (response.isSuccess()) {
                        sendValue(callback, response.parseData(Post.class));
                    }
                }
            }
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ApiResponse response = ApiResponse.parse(manager, result.getResult());
                    if (response.isSuccess()) {
                        // The guest path stores the raw body under url, which is what the refresh
                        // read above replays on a later call.
                        manager.prop(url, result.getResult());
                        sendValue(callback, response.parseData(Post.class));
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
