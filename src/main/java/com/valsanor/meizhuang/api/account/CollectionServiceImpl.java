/*
 * Manages a user's saved posts, either on the server or in the local CollectionModel store when no
 * app config is loaded or the config is in review mode. addCollection and removeCollection pick
 * the path from AppConfig at call time, and the server-side add goes through uploadCollection,
 * which first checks login. Every network reply is unwrapped twice: first the transport ApiResult,
 * then the ApiResponse inside it. The outcome reaches the caller's callback through
 * BasePresenter's send helpers.
 */
package com.valsanor.meizhuang.api.account;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.CollectionApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.FeedItem;
import com.valsanor.meizhuang.model.data.Post;
import com.valsanor.meizhuang.model.realm.CollectionModel;

import java.util.HashMap;

import m.query.main.MQManager;

public class CollectionServiceImpl extends BasePresenter implements CollectionApi {
    public CollectionServiceImpl(MQManager manager) {
        super(manager);
    }

    @Override
    public void loadCollections(int page, int size, final ResultCallback callback) {
        // The URL template is filled positionally with page and then size, and the reply's data
        // list is parsed into FeedItem objects rather than Post.
        requestGet(manager.util().str().format(ApiUrls.getCollection, page, size), new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                // A transport failure reports the ApiResult message, while a reply that arrives
                // but is marked unsuccessful reports the server's own message instead.
                if(apiResult.isSuccess()){
                    ApiResponse responseData = apiResult.getData(ApiResponse.class);
                    if(responseData.isSuccess()){
                        sendValue(callback, responseData.parseDataList(FeedItem.class));
                    } else {
                        sendError(callback, responseData.getMessage());
                    }
                } else {
                    sendError(callback, apiResult.getMessage());
                }
            }
        });

    }

    @Override
    public void addCollection(Post post, ResultCallback callback) {
        //审核期间只在本地收藏
        AppConfig configData = ServiceFactory.create(manager).getAppConfigApi().getAppConfig();
        // The server is used only when a config exists and review mode is off; a null config falls
        // back to the local store, just as review mode does.
        if(configData != null && !configData.isReview()) {
            uploadCollection(post.getPostId(),callback);
        } else {
            // Checking first keeps a post from being stored twice when it is saved again, and
            // either way the caller gets the same success text.
            if(CollectionModel.get(post.getPostId()) == null){
                CollectionModel.add(post.toCollectionModel());
            }
            sendString(callback,"收藏成功，是时候学习心的技术了~");
        }

    }

    /**
     * The request is sent only when requireLogin() is true; otherwise login is asked for and the
     * callback gets that message, so the caller can close its loading view.
     */
    public void uploadCollection(String postId, final ResultCallback callback){
        if(ServiceFactory.create(manager).getUserApi().requireLogin()){
            HashMap<String, String> params = new HashMap<>();
            params.put("post_id", postId);
            requestPost(ApiUrls.addCollection, params, new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    if(apiResult.isSuccess()){
                        ApiResponse responseData = apiResult.getData(ApiResponse.class);
                        if(responseData.isSuccess()){
                            sendString(callback, responseData.getMessage());
                        } else {
                            sendError(callback,responseData.getMessage());
                        }
                    } else {
                        sendError(callback, apiResult.getMessage());
                    }
                }
            });
        } else {
            // The callback gets an info result rather than an error here, and nothing retries the
            // upload after the user logs in.
            sendInfo(callback, "您还没有登录账号，请先去登录！");
        }
    }

    /**
     * Mirrors addCollection: with no config or during review, only the local copy is removed.
     */
    @Override
    public void removeCollection(String postId, final ResultCallback callback) {
        //审核期间只在本地删除收藏
        AppConfig configData = ServiceFactory.create(manager).getAppConfigApi().getAppConfig();
        if(configData != null && !configData.isReview()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("post_id", postId);
            requestPost(ApiUrls.removeCollection, params, new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    if(apiResult.isSuccess()){
                        ApiResponse responseData = apiResult.getData(ApiResponse.class);
                        if(responseData.isSuccess()){
                            sendString(callback, responseData.getMessage());
                        } else {
                            sendError(callback,responseData.getMessage());
                        }
                    } else {
                        sendError(callback, apiResult.getMessage());
                    }
                }
            });
        } else {
            // The local removal reports success whether or not the post had been stored.
            CollectionModel.remove(postId);
            sendString(callback,"已从收藏夹删除");
        }
    }
}
