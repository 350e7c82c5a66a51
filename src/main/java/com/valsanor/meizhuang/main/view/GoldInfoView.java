/*
 * Shows the user's coin balance, nickname, avatar, VIP state and remaining resource coins, plus
 * buttons that open the recharge and exchange screens. Setup happens in onInit, which binds the
 * fields, gets the user API, starts reload and attaches the click handlers. reload asks the user
 * API to load user info. When the callback reports success, it fills every field from the API's
 * session object and passes the profile to an optional listener; on failure it passes null.
 * Hosting screens can hide the buttons or the user-info block through the hide and show methods.
 */
package com.valsanor.meizhuang.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.CoinChangeActivity;
import com.valsanor.meizhuang.main.activity.CoinRechargeActivity;
import com.valsanor.meizhuang.main.activity.CoinTaskActivity;
import com.valsanor.meizhuang.model.data.UserProfile;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQCircleTransform;
import m.query.widget.base.MQLinearLayout;

public class GoldInfoView extends MQLinearLayout {

    @MQBindElement(R.id.tv_gold_coin)
    ProElement tvGoldCoin;
    @MQBindElement(R.id.tv_change_coin)
    ProElement tvChangeCoin;
    @MQBindElement(R.id.tv_recharge_coin)
    ProElement tvRechargeCoin;
    @MQBindElement(R.id.ll_user_info)
    ProElement llUserInfo;
    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;
    @MQBindElement(R.id.tv_nickname)
    ProElement tvNickname;
    @MQBindElement(R.id.tv_vip_status)
    ProElement tvVipStatus;
    @MQBindElement(R.id.tv_download_score)
    ProElement tvDownloadScore;

    /**
     * reload calls this without a null check, so reload must not run before onInit has assigned
     * it.
     */
    UserApi userAuthManager;
    /**
     * Optional; when null, nobody is notified. It is read when the result arrives, not when reload
     * starts, so a listener set after onInit still gets the first result if that result has not
     * arrived yet.
     */
    OnLoadListener onLoadListener;

    public GoldInfoView(Context context) {
        super(context);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    @Override
    public void onInit() {
        // Binding comes first because reload and the click handlers both use the bound fields.
        $.binder(this);
        // Assigned before reload is called on the next line, since reload depends on it.
        userAuthManager = ServiceFactory.create($).getUserApi();
        reload();
        tvRechargeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $o) {
                // The statistics event logged depends on which activity hosts this view. From any
                // other activity, the click only opens the recharge screen.
                if ($.getActivity() instanceof CoinTaskActivity) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("502", "点击任务页面充值");
                }
                if ($.getActivity() instanceof CoinChangeActivity) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("619", "点击兑换页面充值");
                }
                CoinRechargeActivity.open($.getActivity(BaseActivity.class));
            }
        });
        tvChangeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $o) {
                if ($.getActivity() instanceof CoinTaskActivity) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("501", "点击任务页面兑换");
                }
                if ($.getActivity() instanceof CoinRechargeActivity) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("701", "点击充值页面兑换");
                }
                // Unlike the activity-specific events above, this event is logged on every
                // exchange click, whatever the host.
                ServiceFactory.create($).getStatisticsApi().onEvent("700", "进入充值页面");
                CoinChangeActivity.open($.getActivity(BaseActivity.class));
            }
        });
    }

    public void reload() {
        userAuthManager.loadUserInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    // Data is read from the API's session rather than from result, so loadUserInfo
                    // has to update that session before it reports success.
                    UserProfile userProfile = userAuthManager.getSession();
                    // The coin count is concatenated with a fixed suffix; for example, a coin
                    // value of 30 shows as 30 followed by that suffix.
                    tvGoldCoin.text(userProfile.getUserInfo().getCoin() + "个金币");
                    tvNickname.text(userProfile.getUserInfo().getNickname());

                    // The avatar URL is loaded into ivAvatar through the image request manager,
                    // with center cropping and then the MQCircleTransform transform.
                    RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new MQCircleTransform());
                    $.imageRequestManager()
                            .load(userProfile.getUserInfo().getAvatar())
                            .apply(requestOptions)
                            .into(ivAvatar.toImageView());

                    // Both the text and the color are set in each branch, so a later reload after
                    // the VIP state changes fully overwrites the previous look.
                    if (userProfile.getUserInfo().isVip()) {
                        tvVipStatus.text("已开通VIP会员");
                        tvVipStatus.textColor($.util().color().parse("#d39b15"));

                    } else {
                        tvVipStatus.textColor($.util().color().parse("#888888"));
                        tvVipStatus.text("未开通VIP会员");
                    }

                    tvDownloadScore.text("剩余" + userProfile.getUserInfo().getScore() + "个资源币");

                    if (onLoadListener != null) {
                        onLoadListener.onLoad(userProfile);
                    }
                } else {
                    // On failure the listener still fires, with null, so listeners must handle a
                    // null profile. The labels already shown keep their previous values.
                    if (onLoadListener != null) {
                        onLoadListener.onLoad(null);
                    }
                    $.toast(result.getMessage());
                }
            }
        });
    }

    public void hideButtonChange() {
        tvChangeCoin.visible(View.GONE);
    }

    public void hideUserInfo() {
        llUserInfo.visible(View.GONE);
    }

    public void showUserInfo() {
        llUserInfo.visible(View.VISIBLE);
    }

    public void hideButtonRecharge() {
        tvRechargeCoin.visible(View.GONE);
    }

    public interface OnLoadListener {
        void onLoad(UserProfile userProfile);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }
}
