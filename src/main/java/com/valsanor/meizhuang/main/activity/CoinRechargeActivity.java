/*
 * Lists coin recharge options in a grid and keeps the user's gold display current. onInit starts
 * the "700" statistics event, which onDestroy ends. It loads recharge types through the wallet API
 * and installs the adapter only on success, closing the screen on failure. It also listens for the
 * reload event that CoinOrderActivity fires after a successful payment and refreshes the gold view
 * when it arrives.
 */
package com.valsanor.meizhuang.main.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.ad.gdt.WalletApi;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.CoinRechargeAdapter;
import com.valsanor.meizhuang.net.result.ApiResult;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQEventManager;

/**
 * 金币充值
 */
public class CoinRechargeActivity extends BaseMainActivity {

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.rv_recharge_gold)
    ProElement rvRechargeGold;

    CoinRechargeAdapter coinRechargeAdapter;

    /**
     * Holds the object returned by getWalletApi(); loadRechargeTypes below fills in the recharge
     * options.
     */
    WalletApi walletManager;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(CoinRechargeActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timed event started at the top of onInit; the id and label must match the start
        // call.
        ServiceFactory.create($).getStatisticsApi().onEventEnd("700", "进入充值页面");
    }

    @Override
    protected void onInit() {
        // 事件开始
        ServiceFactory.create($).getStatisticsApi().onEventStart("700", "进入充值页面");
        showNavBar("金币充值", true);
        walletManager = ServiceFactory.create($).getWalletApi();
        // The gold view on this page is shown with its recharge button hidden.
        givUser.toGoldInfoView().hideButtonRecharge();
        $.openLoading();
        walletManager.loadRechargeTypes(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if (result.isSuccess()) {
                    coinRechargeAdapter = new CoinRechargeAdapter($);
                    // The raw List from the result is handed straight to the adapter, so its
                    // element types are not checked here.
                    coinRechargeAdapter.setDataSource(result.getData(List.class));
                    rvRechargeGold.toView(RecyclerView.class).setAdapter(coinRechargeAdapter);

                    // Three spans per row, so seven options lay out as rows of 3, 3 and 1.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager($.getContext(), 3);
                    rvRechargeGold.toView(RecyclerView.class).setLayoutManager(gridLayoutManager);
                    rvRechargeGold.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });

        // 监听充值事件
        $.setEvent("CoinRechargeActivityGoldInfoReload", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption event) {
                // Runs each time the reload event fires, re-fetching the gold shown in givUser.
                givUser.toGoldInfoView().reload();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_recharge;
    }

}
