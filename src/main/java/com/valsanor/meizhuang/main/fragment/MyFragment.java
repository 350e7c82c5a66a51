/*
 * Builds the account tab: a header with avatar, name, coin counts and VIP state, plus rows that
 * open coin, collection, resource, history, support, cache, share and store actions. onInit stores
 * the user API, registers every tap handler through init, fills the header and loads the app
 * config to decide through initShow whether the account sections appear. updateUserInfo loads the
 * config again and picks the review header, the visitor header or the full user header.
 * onUserVisible calls it again, so the header is refreshed each time the tab is shown.
 */
package com.valsanor.meizhuang.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.CoinChangeActivity;
import com.valsanor.meizhuang.main.activity.CoinRechargeActivity;
import com.valsanor.meizhuang.main.activity.CoinTaskActivity;
import com.valsanor.meizhuang.main.activity.CollectionActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayHistoryActivity;
import com.valsanor.meizhuang.main.activity.LoginActivity;
import com.valsanor.meizhuang.main.activity.MyResourceActivity;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.User;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQCircleTransform;
import m.query.module.alert.MQAlert;

public class MyFragment extends BaseTabFragment {
    /**
     * MyFragment$MQBinder.bind fills each annotated field from the view with the id in its
     * annotation, and unBind sets it back to null. The fields have no access modifier so that
     * binder, in the same package, can assign them.
     */
    @MQBindElement(R.id.rl_share_app)
    ProElement rlShareApp;
    @MQBindElement(R.id.rl_store_review)
    ProElement rlStoreReview;
    @MQBindElement(R.id.iv_vip)
    ProElement ivVip;
    @MQBindElement(R.id.tv_vip)
    ProElement tvVip;
    @MQBindElement(R.id.ll_vip)
    ProElement llVip;
    @MQBindElement(R.id.rl_clear_cache)
    ProElement rlClearCache;
    @MQBindElement(R.id.tv_app_cache)
    ProElement tvAppCache;
    @MQBindElement(R.id.ll_clear_cache_box)
    ProElement llClearCacheBox;
    @MQBindElement(R.id.ll_logout_box)
    ProElement llLogoutBox;
    @MQBindElement(R.id.tv_app_version)
    ProElement tvAppVersion;
    @MQBindElement(R.id.ll_resource_coin_box)
    ProElement llResourceCoinBox;
    @MQBindElement(R.id.rl_user_info)
    ProElement rlUserInfo;
    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;
    @MQBindElement(R.id.tv_user_name)
    ProElement tvUserName;
    @MQBindElement(R.id.tv_user_descript)
    ProElement tvUserDescript;
    @MQBindElement(R.id.rl_log_out)
    ProElement rlLogOut;
    @MQBindElement(R.id.ll_action_task)
    ProElement llActionTask;
    @MQBindElement(R.id.ll_action_change)
    ProElement llActionChange;
    @MQBindElement(R.id.ll_action_coin_recharge)
    ProElement llActionCoinRecharge;
    @MQBindElement(R.id.rl_action_lesson_play_history)
    ProElement rlActionLessonPlayHistory;
    @MQBindElement(R.id.ll_action_box)
    ProElement llActionBox;
    @MQBindElement(R.id.tv_my_gold_num)
    ProElement tvMyGoldNum;
    @MQBindElement(R.id.ll_action_collection)
    ProElement llActionCollection;
    @MQBindElement(R.id.tv_my_score)
    ProElement tvMyScore;
    @MQBindElement(R.id.rl_action_kefu)
    ProElement rlActionKefu;
    @MQBindElement(R.id.rl_action_myresource)
    ProElement rlActionMyresource;
    @MQBindElement(R.id.rl_action_collect)
    ProElement rlActionCollect;
    @MQBindElement(R.id.rl_action_my_gold)
    ProElement rlActionMyGold;

    /**
     * Set in onInit before anything reads it. It is used by the tap handlers and by the callbacks
     * in updateUserInfo to check the session, force a login and load the current user.
     */
    UserApi userAuthManager;

    // Hides the account related sections when check is true
    void initShow(boolean check) {
        // A config that fails to load is passed here as true as well, so a failed load hides these
        // three sections exactly as review mode does.
        llLogoutBox.visible(check ? View.GONE : View.VISIBLE);
        llActionBox.visible(check ? View.GONE : View.VISIBLE);
        llResourceCoinBox.visible(check ? View.GONE : View.VISIBLE);
    }

    /**
     * Must run after the views are bound, because every field here is dereferenced at once. For
     * example, appVersion "1.2" gives the label "V1.2".
     */
    void init() {
        tvAppVersion.text("V" + $.appVersion());

        rlLogOut.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The event is sent on every tap, before the login state is checked.
                ServiceFactory.create($).getStatisticsApi().onEvent("22", "点击我的页面退出登录");

                // On confirm, the session is invalidated and updateUserInfo rebuilds the header,
                // so the screen matches the cleared session without reopening the tab.
                if (userAuthManager.isLoggedIn()) {
                    $.confirm("退出后将无法使用指定功能，确定要退出吗？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            userAuthManager.invalidate();
                            updateUserInfo();
                        }

                    }, new MQAlert.MQOnClickListener() {
                        // Cancelling closes the dialog and leaves the session unchanged.
                        @Override
                        public void onClick() {
                        }
                    });
                } else {
                    // A tap while already logged out only shows a toast; no dialog appears.
                    $.toast("账号已登出");
                }
            }
        });

        llActionTask.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The task page only opens when userAuthManager.requireLogin() returns true; otherwise
                // the tap does nothing.
                if (userAuthManager.requireLogin()) {
                    CoinTaskActivity.open(getBaseActivity());
                }
            }
        });

        llActionCoinRecharge.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The event is logged before the requireLogin() check, so it is recorded even when the
                // page does not open.
                ServiceFactory.create($).getStatisticsApi().onEvent("18", "点击我的页面充值");
                if (userAuthManager.requireLogin()) {
                    CoinRechargeActivity.open(getBaseActivity());
                }
            }
        });
        // Opens the same recharge page as llActionCoinRecharge but logs its own event id, so the
        // two entry points can be told apart in statistics.
        rlActionMyGold.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.create($).getStatisticsApi().onEvent("23", "点击我的页面我的金币");
                if (userAuthManager.requireLogin()) {
                    CoinRechargeActivity.open(getBaseActivity());
                }
            }
        });
        llActionChange.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.create($).getStatisticsApi().onEvent("17", "点击我的页面兑换");
                if (userAuthManager.requireLogin()) {
                    CoinChangeActivity.open(getBaseActivity());
                }
            }
        });
        llActionCollection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Unlike rlActionCollect below, this entry is gated by requireLogin().
                if (userAuthManager.requireLogin()) {
                    CollectionActivity.open(getBaseActivity());
                }
            }
        });
        rlActionMyresource.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (userAuthManager.requireLogin()) {
                    MyResourceActivity.open(getBaseActivity());
                }
            }
        });

        rlActionLessonPlayHistory.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.create($).getStatisticsApi().onEvent("19", "点击我的页面观看历史");
                // Opens without any login or requireLogin() check.
                LessonPlayHistoryActivity.open(getBaseActivity());
            }
        });

        // No login check: the event is logged and the support contact opens for any user.
        rlActionKefu.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.create($).getStatisticsApi().onEvent("21", "点击我的页面在线客服");
                ServiceFactory.create($).getCustomerServiceApi().contactService();
            }
        });

        rlActionCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                CollectionActivity.open(getBaseActivity());
            }
        });

        rlClearCache.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The current size is written before the dialog appears, so the user sees what
                // will be cleared. Confirming deletes the cache and reads the size again.
                // Cancelling leaves both the files and the label unchanged.
                tvAppCache.text($.util().cache().getTotalCacheSize($.getContext()));
                $.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        $.util().cache().clearAllCache($.getContext());
                        tvAppCache.text($.util().cache().getTotalCacheSize($.getContext()));
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
            }
        });

        rlShareApp.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The callback ignores the result, so nothing on this page changes whether sharing
                // succeeds or fails.
                ServiceFactory.create($).getShareApi().shareApp(new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {

                    }
                });
            }
        });
        rlStoreReview.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                Uri uri = Uri.parse("market://details?id=" + $.packageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseActivity().startActivityAnimate(intent);
            }
        });

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Refreshes the header each time the tab becomes visible, so changes made on other pages
        // (login, recharge, exchange) appear on return.
        updateUserInfo();
    }

    @Override
    public void onInit(MQElement element) {
        // Must be assigned before updateUserInfo, whose config callback calls
        // userAuthManager.isLoggedIn().
        userAuthManager = ServiceFactory.create($).getUserApi();

        init();

        updateUserInfo();

        // This config result only toggles the account sections. updateUserInfo makes its own
        // config request to choose the header, so the two callbacks can arrive in either order.
        ServiceFactory.create($).getAppConfigApi().loadAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AppConfig ac = result.getData(AppConfig.class);
                    initShow(ac.isReview());
                } else {
                    initShow(true);
                }
            }
        });
    }

    @Override
    public int onLayout() {
        // Layout inflated for this tab; its view ids are the ones MyFragment$MQBinder looks up.
        return R.layout.fragment_my;
    }

    /**
     * Header for review mode or a failed config load: fixed zero counts, the logo and a generic
     * title. The empty listener replaces any earlier header tap, so tapping does nothing. Unlike
     * vistor, it leaves the visibility of llVip and tvUserDescript as they were.
     */
    void reviewVistor() {
        tvMyGoldNum.text("0个");
        tvMyScore.text("剩余0个资源币");
        ivAvatar.image(R.mipmap.logo_cirle);
        tvUserName.text("个人中心");
        tvUserDescript.text($.stringResId(R.string.my_welcome));
        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

            }
        });
    }

    /**
     * Header for a user who is not logged in. Tapping the header opens the login page. The VIP row
     * is hidden here and only shown again after loadUserInfo succeeds.
     */
    void vistor() {
        tvUserDescript.visible(View.VISIBLE);
        llVip.visible(View.GONE);

        tvMyGoldNum.text("0个");
        tvMyScore.text("剩余0个资源币");
        ivAvatar.image(R.mipmap.avatar_default);
        tvUserName.text("登录/注册账号");
        tvUserDescript.text($.stringResId(R.string.my_binddesp));
        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                LoginActivity.open(getBaseActivity());
            }
        });
    }

    public void updateUserInfo() {
        // tvUserName stands in for all bound views: it is null before MyFragment$MQBinder.bind
        // runs and after unBind, and then the method does nothing.
        if (tvUserName == null) {
            return;
        }

        // Updated on every call, so the cache label stays current even when the config request
        // fails.
        tvAppCache.text($.util().cache().getTotalCacheSize($.getContext()));

        ServiceFactory.create($).getAppConfigApi().loadAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // A successful config that is not in review mode is the only case that falls
                // through to the login check below.
                if (result.isSuccess()) {
                    AppConfig ac = result.getData(AppConfig.class);
                    if (ac.isReview()) {
                        reviewVistor();
                        return;
                    }
                } else {
                    reviewVistor();
                    return;
                }

                // 已登陆账号
                if (userAuthManager.isLoggedIn()) {
                    // The session is confirmed with loadUserInfo before any user data is shown;
                    // until it returns, the previous header stays on screen.
                    userAuthManager.loadUserInfo(new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                // The description is hidden and the VIP row shown instead. vistor
                                // reverses both, so switching between the two headers stays
                                // consistent.
                                tvUserDescript.visible(View.GONE);
                                tvUserDescript.text($.stringResId(R.string.user_description));
                                llVip.visible(View.VISIBLE);

                                // Read only after a successful loadUserInfo, which is when a current
                                // user is expected to exist.
                                User currentUser = userAuthManager.getUser();

                                // Center-crops the avatar and then clips it to a circle before
                                // Glide puts it into ivAvatar.
                                RequestOptions options = new RequestOptions()
                                        .centerCrop().transform(new MQCircleTransform());

                                $.imageRequestManager()
                                        .load(currentUser.getAvatar())
                                        .apply(options)
                                        .into(ivAvatar.toImageView());

                                tvUserName.text(currentUser.getNickname());

                                // For example, coin 5 and score 3 show "5个" and "剩余3个资源币".
                                tvMyGoldNum.text(currentUser.getCoin() + "个");
                                tvMyScore.text("剩余" + currentUser.getScore() + "个资源币");

                                // The icon and label come from isVip(); the VIP row is tappable in
                                // both cases.
                                if (currentUser.isVip()) {
                                    ivVip.image(R.mipmap.icon_yes_vip);
                                    tvVip.text($.stringResId(R.string.vip_description));
                                } else {
                                    ivVip.image(R.mipmap.icon_no_vip);
                                    tvVip.text($.stringResId(R.string.vip_kt_description));
                                }

                                // Registered again on each successful refresh; the VIP row opens
                                // the exchange page whether or not the user is a VIP.
                                llVip.click(new MQElement.MQOnClickListener() {
                                    @Override
                                    public void onClick(MQElement element) {
                                        CoinChangeActivity.open(getBaseActivity());
                                    }
                                });
                            } else if (result.isError()) {
                                // An error shows its message and leaves the current header on
                                // screen unchanged.
                                $.alert(result.getMessage());
                            } else {
                                // A result that is neither success nor error falls back to the
                                // visitor header, which makes the header tap open the login page.
                                vistor();
                            }
                        }
                    });
                } else {
                    // No session: the visitor header is shown without any request for user info.
                    vistor();
                }
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

}
