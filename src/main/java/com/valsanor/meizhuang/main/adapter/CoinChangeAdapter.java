/*
 * Lists coin exchange offers (HomeEntry) with their name, gold cost, description and image, and
 * asks for confirmation before spending coins. A button click first logs a statistics event picked
 * by the entry's key. After confirmation it calls either exchangeVip or exchange on the wallet API
 * with that key, depending on the isChangeVip flag fixed at construction. The callback closes the
 * loading indicator. On success it logs a second event in VIP mode and reloads the gold balance
 * when the host is CoinChangeActivity. It toasts the server message on success and failure alike.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.WalletApi;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.CoinChangeActivity;
import com.valsanor.meizhuang.model.data.HomeEntry;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

/**
 * describe : 金币兑换列表
 */
public class CoinChangeAdapter extends MQRecyclerViewAdapter<CoinChangeAdapter.CoinChangeViewHolder, HomeEntry> {

    /**
     * Set once per adapter. When true, every confirmed click goes to exchangeVip and logs success
     * events; when false, it goes to exchange.
     */
    boolean isChangeVip;
    /**
     * Fetched once in the constructor and shared by every row's click handler, while statistics
     * calls obtain ServiceFactory.create($) anew each time.
     */
    WalletApi walletManager;

    public CoinChangeAdapter(MQManager $, boolean isChangeVip) {
        super($);
        this.isChangeVip = isChangeVip;
        walletManager = ServiceFactory.create($).getWalletApi();
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_change;
    }

    @Override
    public void onBind(CoinChangeViewHolder holder, int position, final HomeEntry coinChangeModel) {
        //标题
        holder.tvName.text(coinChangeModel.getName());

        //消耗
        holder.tvDetail.text("消耗金币 " + coinChangeModel.getGold());

        //描述
        holder.tvDescription.text(coinChangeModel.getDescription());
        //图片
        holder.ivChangeImage.loadImageFadeIn(coinChangeModel.getImage());

        //点击
        holder.btnChange.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                // These are independent ifs, but because the keys differ, at most one event fires
                // per click. A key that matches none of the nine values logs nothing and still
                // reaches the confirmation dialog.
                if (coinChangeModel.getKey().equals("buy_vip_7")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("601", "点击兑换VIP7天");
                }
                if (coinChangeModel.getKey().equals("buy_vip_30")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("602", "点击兑换VIP1个月");
                }
                if (coinChangeModel.getKey().equals("buy_vip_90")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("603", "点击兑换VIP3个月");
                }
                if (coinChangeModel.getKey().equals("buy_vip_365")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("604", "点击兑换VIP1年");
                }
                if (coinChangeModel.getKey().equals("download_coin_1")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("609", "点击兑换1个下载币");
                }
                if (coinChangeModel.getKey().equals("download_coin_6")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("610", "点击兑换6个下载币");
                }
                if (coinChangeModel.getKey().equals("download_coin_13")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("611", "点击兑换13个下载币");
                }
                if (coinChangeModel.getKey().equals("download_coin_30")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("612", "点击兑换30个下载币");
                }
                if (coinChangeModel.getKey().equals("download_coin_50")) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("613", "点击兑换50个下载币");
                }

                // Both branches build the same confirmation text. They differ only in which wallet
                // method runs and whether success events are logged.
                if (isChangeVip) {
                    // Example: a gold of -500 produces "确定要消耗500金币，", then the entry's name, then
                    // "吗？".
                    $.confirm("确定要消耗" + Math.abs(coinChangeModel.getGold()) + "金币，" + coinChangeModel.getName() + "吗？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            // The loading indicator opened here is closed first thing in the
                            // callback, whether or not the exchange succeeded.
                            $.openLoading();
                            walletManager.exchangeVip(coinChangeModel.getKey(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    $.closeLoading();
                                    // The success events mirror the click events, with codes 605
                                    // to 608 for VIP keys and 614 to 618 for download-coin keys,
                                    // again chosen by key.
                                    if (result.isSuccess()) {
                                        if (coinChangeModel.getKey().equals("buy_vip_7")) {
                                            ServiceFactory.create($).getStatisticsApi().onEvent("605", "成功兑换VIP7天");
                                        }
                                        if (coinChangeModel.getKey().equals("buy_vip_30")) {
                                            ServiceFactory.create($).getStatisticsApi().onEvent("606", "成功兑换VIP1个月");
                                        }
                                        if (coinChangeModel.getKey().equals("buy_vip_90")) {
                                            ServiceFactory.create($).getStatisticsApi().onEvent("607", "成功兑换VIP3个月");
                                        }
                                        if (coinChangeModel.getKey().equals("buy_vip_365")) {
                                            ServiceFactory.create($).getStatisticsApi().onEvent("608", "成功兑换VIP1年");
                                        }
                                        if (coinChangeModel.getKey().equals("download_coin_1")) {
                                            ServiceFactory.create($).getStatisticsApi().onEvent("614", "成功兑换1个下载币");
                                        }
                                        if (coinChangeModel.getKey().equals("download_coin_6")) {
                                            ServiceFactory.create($).getStatisticsApi().onEvent("615", "成功兑换6个下载币");
                                        }
                                        if (coinChangeModel.getKey().equals("download_coin_13")) {
                                            ServiceFactory.create($).getStatisticsApi().onEvent("616", "成功兑换13个下载币");
                                        }
                                        if (coinChangeModel.getKey().equals("download_coin_30")) {
                                            ServiceFactory.create($).getStatisticsApi().onEvent("617", "成功兑换30个下载币");
                                        }
                                        if (coinChangeModel.getKey().equals("download_coin_50")) {
                                            ServiceFactory.create($).getStatisticsApi().onEvent("618", "成功兑换50个下载币");
                                        }
                                        // The balance refresh happens only when the hosting
                                        // activity is CoinChangeActivity. Under any other host the
                                        // adapter only shows the toast.
                                        if ($.getActivity() instanceof CoinChangeActivity) {
                                            $.getActivity(CoinChangeActivity.class).reloadGoldInfo();
                                        }
                                    }
                                    // Runs outside the success check, so the server message is
                                    // shown for both outcomes.
                                    $.toast(result.getMessage());
                                }
                            });
                        }
                    }, new MQAlert.MQOnClickListener() {
                        // The cancel button does nothing, so no request is sent and no loading
                        // indicator appears.
                        @Override
                        public void onClick() {

                        }
                    });
                } else {
                    $.confirm("确定要消耗" + Math.abs(coinChangeModel.getGold()) + "金币，" + coinChangeModel.getName() + "吗？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            $.openLoading();
                            // Non-VIP path: the same flow through exchange, with no success events
                            // logged.
                            walletManager.exchange(coinChangeModel.getKey(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    $.closeLoading();
                                    if (result.isSuccess()) {
                                        if ($.getActivity() instanceof CoinChangeActivity) {
                                            $.getActivity(CoinChangeActivity.class).reloadGoldInfo();
                                        }
                                    }
                                    $.toast(result.getMessage());
                                }
                            });
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }

            }
        });

    }

    /**
     * Holder whose five fields are filled by CoinChangeAdapter$CoinChangeViewHolder$MQBinder
     * before onBind reads them.
     */
    public static class CoinChangeViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.btn_change)
        ProElement btnChange;

        @MQBindElement(R.id.iv_change_image)
        ProElement ivChangeImage;

        @MQBindElement(R.id.tv_name)
        ProElement tvName;

        @MQBindElement(R.id.tv_detail)
        ProElement tvDetail;

        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        public CoinChangeViewHolder(MQElement $) {
            super($);
        }
    }

}
