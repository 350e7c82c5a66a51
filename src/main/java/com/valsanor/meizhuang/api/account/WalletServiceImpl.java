/*
 * Implements the wallet calls over HTTP through the shared MQManager. The POST calls (exchanges,
 * buying an item, creating a coin order) go through requestPost and are unwrapped in two layers:
 * first the transport result, then the ApiResponse success flag, and a failure at either layer
 * becomes an error or default reply. The GET calls (recharge types, the two exchange lists, order
 * detail) parse the raw body with ApiResponse.parse. They then either let dispatch decode a typed
 * value or check the success flag themselves. Replies go to the caller's callback through the
 * BasePresenter send helpers.
 */
package com.valsanor.meizhuang.api.account;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.WalletApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.HomeEntry;
import com.valsanor.meizhuang.model.data.Order;
import com.valsanor.meizhuang.model.data.ToolEntry;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class WalletServiceImpl extends BasePresenter implements WalletApi {

    public WalletServiceImpl(MQManager manager) {
        super(manager);
    }

    /**
     * Posts a single "action" field to url. On success the server message is passed on as the
     * result's message.
     */
    void requestAction(String url, String action, final ResultCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);

        requestPost(url, map, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The server's own success flag is checked only after the transport succeeded: a
                // transport failure forwards the result's message as the error, and a server-side
                // refusal forwards the response message.
                if (result.isSuccess()) {
                    ApiResponse response = result.getData(ApiResponse.class);
                    if (response.isSuccess()) {
                        sendString(callback, response.getMessage());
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
    public void exchangeVip(String action, ResultCallback callback) {
        String url = ApiUrls.changeVip;
        // exchangeVip and exchange differ only in the endpoint; both reuse requestAction, so the
        // caller gets the server message as a string.
        requestAction(url, action, callback);
    }

    @Override
    public void loadRechargeTypes(final ResultCallback callback) {
        String url = ApiUrls.coinRechargeType;
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // A network failure yields the default reply with no message, unlike requestAction
                // and recharge, which forward result.getMessage().
                sendDefault(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager, result.getResult());
                // dispatch picks success or error itself and decodes the payload as ToolEntry,
                // whereas loadDetail does that branching by hand.
                response.dispatch(WalletServiceImpl.this, ToolEntry.class, callback);
            }
        });
    }

    @Override
    public void exchange(String action, ResultCallback callback) {
        String url = ApiUrls.changeDownloadCoin;
        requestAction(url, action, callback);
    }

    /**
     * Same flow as loadVipExchangeList but on a different endpoint. Both decode HomeEntry.
     */
    @Override
    public void loadScoreExchangeList(final ResultCallback callback) {
        String url = ApiUrls.coinChange;
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                sendDefault(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager, result.getResult());
                response.dispatch(WalletServiceImpl.this, HomeEntry.class, callback);
            }
        });
    }

    /**
     * The request is sent only when getUserApi().requireLogin() is true. Otherwise nothing is posted
     * and the callback is never called.
     */
    @Override
    public void buyLesson(String postId, final ResultCallback callback) {
        // A UserApi is built from the same manager on each call; a false gate leaves the user on
        // the login screen that requireLogin opened.
        if (ServiceFactory.create(manager).getUserApi().requireLogin()) {
            HashMap<String, String> map = new HashMap<>();
            // The item is identified only by the post_id field; unlike the other POST calls, no
            // action field is sent.
            map.put("post_id", postId);
            String url = ApiUrls.buyItem;
            requestPost(url, map, new ResultCallback() {

                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        ApiResponse response = result.getData(ApiResponse.class);
                        if (response.isSuccess()) {
                            // Success carries no payload, so the caller learns only the outcome,
                            // not an updated balance or order.
                            sendSuccess(callback);
                        } else {
                            sendError(callback, response.getMessage());
                        }
                    } else {
                        // A transport failure maps to the default reply here, while recharge and
                        // requestAction pass result.getMessage() on.
                        sendDefault(callback);
                    }
                }

            });
        }

    }

    @Override
    public void loadVipExchangeList(final ResultCallback callback) {
        String url = ApiUrls.coinConsume;
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                sendDefault(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager, result.getResult());
                response.dispatch(WalletServiceImpl.this, HomeEntry.class, callback);
            }
        });
    }

    @Override
    public void recharge(String action, final ResultCallback callback) {
        // Same request shape as requestAction, but on success the response data is decoded into an
        // Order instead of passing the message on.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        String url = ApiUrls.createCoinOrder;
        requestPost(url, map, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ApiResponse response = result.getData(ApiResponse.class);
                    if (response.isSuccess()) {
                        sendValue(callback, response.parseData(Order.class));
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
    public void loadDetail(String id, final ResultCallback callback) {
        // The order id is filled into the getOrder template by the manager's string formatter, so
        // the id travels in the URL rather than a form field.
        String url = manager.util().str().format(ApiUrls.getOrder, id);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                sendDefault(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parse(manager, result.getResult());
                // Unlike the list loaders, this branches on the success flag itself and decodes
                // the data as an Order.
                if (response.isSuccess()) {
                    sendValue(callback, response.parseData(Order.class));
                } else {
                    sendError(callback, response.getMessage());
                }
            }
        });
    }

}
