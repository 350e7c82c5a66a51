/*
 * Shows the coin exchange screen for a logged-in user: gold info at the top, with a VIP exchange
 * list and a download score exchange list below. onInit starts a stay-time statistics event that
 * onDestroy ends, then sends both list requests under one loading overlay. Each successful
 * response builds a CoinChangeAdapter, flagged true for the VIP list and false for the score list,
 * and binds it to its RecyclerView. A failed response shows the server message and closes the
 * screen.
 */
package com.valsanor.meizhuang.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.CoinChangeAdapter;
import com.valsanor.meizhuang.main.view.GoldInfoView;
import com.valsanor.meizhuang.model.data.UserProfile;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.WalletApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class CoinChangeActivity extends BaseMainActivity {
    @MQBindElement(R.id.rv_change_download_score)
    ProElement rvChangeDownloadScore;
    @MQBindElement(R.id.rv_change_vip)
    ProElement rvChangeVip;
    @MQBindElement(R.id.giv_user)
    ProElement givUser;
    @MQBindElement(R.id.tv_vip_due)
    ProElement tvVipDue;
    WalletApi walletManager;
    CoinChangeAdapter coinChangeAdapter;
    CoinChangeAdapter coinConsumeAdapter;

    public static void open(BaseActivity $) {
        // Opens only for a logged-in user; otherwise requireLogin opens the login screen.
        if (ServiceFactory.create(MQManager.instance($)).getUserApi().requireLogin()) {
            $.startActivityAnimate(CoinChangeActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        // After the base cleanup, event 600, started in onInit, is ended so the time spent on the
        // screen is recorded.
        super.onDestroy();

        //stay time
        ServiceFactory.create($).getStatisticsApi().onEventEnd("600", "进入金币兑换页面");

    }

    @Override
    protected void onInit() {
        //stay time
        ServiceFactory.create($).getStatisticsApi().onEventStart("600", "进入金币兑换页面");
        showNavBar("金币兑换", true);

        walletManager = ServiceFactory.create($).getWalletApi();
        // Shows user info without the change button; the load listener fills the VIP due label
        // each time a profile arrives.
        givUser.toGoldInfoView().showUserInfo();
        givUser.toGoldInfoView().hideButtonChange();
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(UserProfile userProfile) {
                // The label is empty for a missing profile or a non-VIP user; otherwise it shows
                // the expiry time in brackets.
                if (userProfile == null || !userProfile.getUserInfo().isVip()) {
                    tvVipDue.text("");
                } else {
                    tvVipDue.text("（VIP到期时间：" + userProfile.getUserInfo().getVipExpireTime() + "）");
                }
            }
        });

        // One overlay covers both requests and each callback closes it, so it goes away when the
        // first response arrives.
        $.openLoading();
        walletManager.loadVipExchangeList(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                $.closeLoading();
                if (apiResult.isSuccess()) {
                    // The true flag marks this adapter as the VIP list; nested scrolling is turned
                    // off on its RecyclerView.
                    coinConsumeAdapter = new CoinChangeAdapter($, true);
                    coinConsumeAdapter.setDataSource(apiResult.getData(List.class));
                    rvChangeVip.toView(RecyclerView.class).setAdapter(coinConsumeAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    rvChangeVip.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rvChangeVip.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    // Either list failing shows the server message and closes the whole screen.
                    $.toast(apiResult.getMessage());
                    finish();
                }
            }
        });

        walletManager.loadScoreExchangeList(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                $.closeLoading();
                if (apiResult.isSuccess()) {
                    // The false flag marks the download score list, set up the same way as the VIP
                    // list.
                    coinChangeAdapter = new CoinChangeAdapter($, false);
                    coinChangeAdapter.setDataSource(apiResult.getData(List.class));
                    rvChangeDownloadScore.toView(RecyclerView.class).setAdapter(coinChangeAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    rvChangeDownloadScore.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rvChangeDownloadScore.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(apiResult.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_change;
    }

    /**
     * reload gold info
     */
    public void reloadGoldInfo() {
        // Asks the gold info view to load the user's data again.
        givUser.toGoldInfoView().reload();
    }
}
