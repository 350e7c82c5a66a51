package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;

/**
 * Wallet: recharge types, exchange lists, exchanges, buying an item and coin orders.
 * Calls that take action send it as the "action" POST field.
 */
public interface WalletApi {

    void exchangeVip(String action, ResultCallback callback);

    void exchange(String action, ResultCallback callback);

    void loadRechargeTypes(ResultCallback callback);

    /**
     * The implementation sends this argument as "post_id".
     */
    void buyLesson(String postId, ResultCallback callback);

    void loadScoreExchangeList(ResultCallback callback);

    /**
     * Creates a coin order for the action; unlike exchange, the result carries an Order.
     */
    void recharge(String action, ResultCallback callback);

    void loadVipExchangeList(ResultCallback callback);

    /**
     * The id names an order, not a post.
     */
    void loadDetail(String id, ResultCallback callback);
}
