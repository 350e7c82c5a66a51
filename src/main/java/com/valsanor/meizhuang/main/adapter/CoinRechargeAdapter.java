/*
 * Lists coin recharge packages (ToolEntry), each with a coin amount, title and image, and starts a
 * purchase when a package's action area is clicked. A click logs a statistics event chosen by the
 * package key, shows loading, and asks the wallet API to recharge with that key. On success, the
 * returned Order's id opens CoinOrderActivity. Otherwise the server message is toasted.
 */
package com.valsanor.meizhuang.main.adapter;

import android.widget.ImageView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.CoinOrderActivity;
import com.valsanor.meizhuang.model.data.Order;
import com.valsanor.meizhuang.model.data.ToolEntry;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * describe : 金币充值列表
 */
public class CoinRechargeAdapter extends MQRecyclerViewAdapter<CoinRechargeAdapter.CoinRechargeViewHolder, ToolEntry> {

    public CoinRechargeAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_recharge;
    }

    @Override
    public void onBind(CoinRechargeViewHolder holder, int position, final ToolEntry rechargeModel) {
        //金币
        holder.tvCoin.text("+" + rechargeModel.getCoin());

        //标题
        holder.tvTitle.text(rechargeModel.getTitle());

        //icon
        ImageView imageView = holder.ivImage.toView(ImageView.class);
        $.element(imageView).loadImageFadeIn(rechargeModel.getImage());

        //按钮点击
        holder.rlAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Only the five listed keys log an event. Any other key still sends the recharge
                // request.
                if (rechargeModel.getKey().equals("recharge_gold_6")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("702", "点击充值6元");
                }
                if (rechargeModel.getKey().equals("recharge_gold_12")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("703", "点击充值12元");
                }
                if (rechargeModel.getKey().equals("recharge_gold_18")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("704", "点击充值18元");
                }
                if (rechargeModel.getKey().equals("recharge_gold_25")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("705", "点击充值25元");
                }
                if (rechargeModel.getKey().equals("recharge_gold_30")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("706", "点击充值30元");
                }
                // Loading stays open until the callback, which closes it before handling either
                // outcome.
                $.openLoading();
                ServiceFactory.create($).getWalletApi().recharge(rechargeModel.getKey(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        $.closeLoading();
                        if (result.isSuccess()) {
                            // On success the result data is read as an Order, and only its order
                            // id is passed to the next screen. No toast is shown on this path.
                            CoinOrderActivity.open($.getActivity(BaseActivity.class), result.getData(Order.class).getOrderId());
                        } else {
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Holder with four fields filled by CoinRechargeAdapter$CoinRechargeViewHolder$MQBinder before
     * onBind reads them.
     */
    public static class CoinRechargeViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.iv_image)
        ProElement ivImage;

        @MQBindElement(R.id.tv_coin)
        ProElement tvCoin;

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.rl_action)
        ProElement rlAction;

        public CoinRechargeViewHolder(MQElement $) {
            super($);
        }
    }

}
