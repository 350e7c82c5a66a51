/*
 * Shows one downloadable resource, fetched by the id that open passes in, and handles buying,
 * downloading, collecting and sharing it. Each onResume calls loadData, which replaces model with
 * the fetched PostResource. It then calls inView to fill the bound views, pick the price and VIP
 * texts, and attach the click handlers through initEvent. Downloading copies the resource URL and
 * offers to send it on. When the URL is blank, the user first confirms spending coins, buyLesson
 * runs, and loadData(true) reloads the detail and then downloads. model is shared by every handler
 * and stays null until the first load succeeds.
 */
package com.valsanor.meizhuang.main.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.CollectionApi;
import com.valsanor.meizhuang.ad.gdt.AdApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.common.config.AppConstants;
import com.valsanor.meizhuang.share.FileNameUtil;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.PostResource;
import com.valsanor.meizhuang.model.data.User;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

public class ResourceActivity extends BaseMainActivity {

    /**
     * Intent extra key: open stores the resource id under it and getId reads it back.
     */
    private static final String KEY_ID = "KEY_ID";
    @MQBindElement(R.id.rl_download)
    ProElement rlDownload;

    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;

    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;

    @MQBindElement(R.id.tv_download)
    ProElement tvDownload;
    @MQBindElement(R.id.iv_pic)
    ProElement ivPic;
    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;
    @MQBindElement(R.id.tv_user_nickname)
    ProElement tvUserNickname;

    @MQBindElement(R.id.tv_download_count)
    ProElement tvDownloadCount;
    @MQBindElement(R.id.tv_consume)
    ProElement tvConsume;
    @MQBindElement(R.id.tv_kt_vip)
    ProElement tvKtVip;

    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;
    @MQBindElement(R.id.wv_resource_detail)
    ProElement wvResourceDetail;
    @MQBindElement(R.id.ll_share)
    ProElement llShare;

    FileDownloadListener fileDownloadListener;

    /**
     * Replaced on every successful loadData. updateCollect and all click handlers read it, so they
     * need a finished load before they run.
     */
    PostResource model;
    AdApi gdManager;
    /**
     * Set in onInit and used by the collect handler to add or remove the resource.
     */
    CollectionApi collectionManager;

    /**
     * Starts this screen for one resource id through the caller's startActivityAnimate. The id is
     * the only input the screen carries.
     */
    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, ResourceActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    /**
     * Makes the VIP line open CoinChangeActivity, but only when requireLogin returns true. inView
     * calls this from both non-VIP branches, so every reload attaches the listener again.
     */
    void bindVipEvent() {
        tvKtVip.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                if (ServiceFactory.create($).getUserApi().requireLogin()) {
                    CoinChangeActivity.open(ResourceActivity.this);
                }
            }
        });
    }

    /**
     * 下载资源
     */
    public void download() {
        // The URL is read once and captured as a final local, so a later reload of model does not
        // change what the dialog sends.
        final String url = model.getUrl();
        // Copying and counting the hit happen before the dialog, so both take effect whichever
        // button the user presses.
        $.clipboardText(url);
        ServiceFactory.create($).getPostApi().addHit(getId());
        $.confirm("提示：",
                "下载地址已经复制，您现在要发送到QQ吗？",
                "发送到QQ",
                "一会儿再说",
                new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        // When FileNameUtil.sendToQq reports failure, a toast asks the user to
                        // check that the target app is installed.
                        if (!FileNameUtil.sendToQq($.getContext(), url)) {
                            $.toast("发送失败，请确认是否安装QQ应用。");
                        }
                    }
                },
                new MQAlert.MQOnClickListener() {
                    // The second button takes no action, so the copied URL on the clipboard is the
                    // only result.
                    @Override
                    public void onClick() {

                    }
                });
    }

    /**
     * Returns the id stored by open, or null if the screen was started without that extra.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    void inView() {
        // The load callback can arrive after the screen has begun finishing. Returning here keeps
        // it from filling the views of a closing screen.
        if (isFinishing()) {
            return;
        }

        ivPic.loadImageFadeIn(model.getRoundImage());
        tvTitle.text(model.getTitle());
        updateCollect();
        // A missing author leaves the nickname view untouched.
        if (model.getAuthor() != null) {
            tvUserNickname.text(model.getAuthor().getNickname());
        }

        // appConfig may be null. Every review-mode check below treats null as review mode being
        // off.
        final AppConfig appConfig = ServiceFactory.create($).getAppConfigApi().getAppConfig();

        tvDownloadCount.text(model.getHits() + "人下载");
        // A blank URL is treated as not yet bought, so the original price in coins is shown.
        // Otherwise the label says bought, or free when review mode is on.
        if (model.isUrlBlank()) {
            tvConsume.text(model.getPriceInfo().getOriginalPrice() + "资源币");
            rlDownload.visible(View.VISIBLE);
            tvDownload.text("下载资源");
        } else {
            tvConsume.text(appConfig != null && appConfig.isReview() ? "免费下载" : "已购买");
            tvDownload.text("下载资源");
            rlDownload.visible(View.VISIBLE);
        }

        // Worked cases with review mode off: size 0 shows the free-with-VIP prompt. Size 3 with a
        // non-VIP user offers VIP for only 3 coins. A VIP user with a blank URL sees the price
        // next to the struck original; for example, price 5 and original 8 give "5资源币" followed by
        // a small, crossed-out "8资源币".
        if (appConfig == null || !appConfig.isReview()) {
            if (model.getSize() == 0) {
                tvKtVip.text("开通VIP后免费下载 >");
                bindVipEvent();
            } else {
                User user = ServiceFactory.create($).getUserApi().getUser();
                if (user != null && user.isVip()) {
                    if (model.isUrlBlank()) {
                        // Html.fromHtml turns the strike and small tags into spans, so the
                        // original price renders smaller and crossed out.
                        tvConsume.text(Html.fromHtml(model.getPriceInfo().getPrice() + "资源币 <strike><small>" + model.getPriceInfo().getOriginalPrice() + "资源币</small></strike>"));
                    } else {
                        tvConsume.text("已购买");
                    }
                    tvKtVip.text("已开通VIP 享受特惠价");
                } else {
                    tvKtVip.text("开通VIP后仅需" + model.getSize() + "资源币 >");
                    bindVipEvent();
                }
            }
        } else {
            tvKtVip.text("下载后即可使用资源");
        }

        // Handlers are attached only after the texts are set, once a model exists.
        initEvent();

        // detail.html is used as a template: every {CONTENT} placeholder is replaced with the
        // resource's HTML before it is loaded into the web view.
        String html = $.assetsFile("detail.html")
                .replace("{CONTENT}", model.getContent());

        wvResourceDetail.webResponsive();
        // The JS bridge is exposed under AppConstants.appName so scripts in the loaded page can
        // call it.
        wvResourceDetail.webJSInterface(ServiceFactory.create($).getJsBridge(), AppConstants.appName);
        wvResourceDetail.webLoadHtml(html);
    }

    void initEvent() {
        rlDownload.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ServiceFactory.create($).getStatisticsApi().onEvent("203", "点击秘籍页面下载");
                final AppConfig appConfig = ServiceFactory.create($).getAppConfigApi().getAppConfig();
                // In review mode, the download goes ahead at once, with no login or payment step.
                if (appConfig != null && appConfig.isReview()) {
                    model.getDownloadResource(true);
                    download();
                    return;
                }

                // If requireLogin returns false, the click ends here without downloading.
                if (!ServiceFactory.create($).getUserApi().requireLogin()) {
                    return;
                }

                // A blank URL means the purchase comes first. After confirmation, buyLesson runs
                // for model.getPostId(); on success, loadData(true) fetches the detail again and
                // then calls download with the fresh model.
                if (model.isUrlBlank()) {
                    ServiceFactory.create($).getUserApi().getUser().isVip();
                    $.confirm("首次下载需要消耗" + model.getDuration() + "个资源币，确定要下载吗？",
                            new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    $.openLoading();
                                    ServiceFactory.create($).getWalletApi().buyLesson(model.getPostId(), new ResultCallback() {
                                        @Override
                                        public void onResult(ApiResult result) {
                                            if (result.isSuccess()) {
                                                ServiceFactory.create($).getStatisticsApi().onEvent("204", "成功消耗资源币下载秘籍");
                                                loadData(true);
                                            } else {
                                                // Only the failure path closes loading here. On
                                                // success, the loading stays open until loadData
                                                // opens it again and its callback closes it.
                                                $.closeLoading();
                                                $.toast(result.getMessage());
                                            }
                                        }
                                    });
                                }
                            }, null);
                    // Returning keeps download from running before the purchase finishes; after a
                    // purchase, download is reached only through loadData(true).
                    return;
                } else {
                    if (model.getRank() == 0 && appConfig != null) {
                        model.getDownloadResource(true);
                    }
                }

                download();
            }
        });

        llCollect.visible(View.VISIBLE);
        tvCollection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                updateCollect();
                // The current flag picks the action: not collected adds, collected removes. The
                // flag changes only on success, while the star and text refresh, loading closes
                // and the server message shows in both outcomes.
                if (!model.isCollected()) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("201", "点击秘籍页面收藏");
                    $.openLoading();
                    collectionManager.addCollection(model, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                model.setCollected(true);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                } else {
                    ServiceFactory.create($).getStatisticsApi().onEvent("205", "点击秘籍页面移除收藏");
                    $.openLoading();
                    collectionManager.removeCollection(model.getPostId(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                model.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                }
            }
        });

        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ServiceFactory.create($).getStatisticsApi().onEvent("202", "点击秘籍页面分享");
                // The result message is shown whether sharing succeeded or not.
                ServiceFactory.create($).getShareApi().share(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        $.toast(result.getMessage());
                    }
                });
            }
        });
    }

    /**
     * autoDownload is true only when called after a successful purchase; onResume passes false.
     */
    void loadData(final boolean autoDownload) {
        $.openLoading();
        ServiceFactory.create($).getResourceApi().loadDetail(getId(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    $.closeLoading();
                    model = result.getData(PostResource.class);
                    model.setManager($);
                    inView();

                    if (autoDownload) {
                        download();
                    }
                } else {
                    // On failure the screen shows the message and finishes, so a bad id or failed
                    // request closes it.
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Ends the timed statistics event that onInit started under the same event id.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ServiceFactory.create($).getStatisticsApi().onEventEnd("200", "进入秘籍页面");
    }

    /**
     * Fetches the ad and collection services before any handler can use them, and starts the timed
     * event that onDestroy ends.
     */
    @Override
    protected void onInit() {
        gdManager = ServiceFactory.create($).getAdApi();
        collectionManager = ServiceFactory.create($).getCollectionApi();

        showNavBar($.stringResId(R.string.resource_detail_title), true);

        ServiceFactory.create($).getStatisticsApi().onEventStart("200", "进入秘籍页面");

        gdManager.reset();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_resource;
    }

    /**
     * Reloads on every return to the foreground, so price and bought state refresh after coming
     * back from CoinChangeActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadData(false);
    }

    /**
     * Reads model.isCollected, so it needs a loaded model. It sets both the star image and the
     * label from that single flag.
     */
    void updateCollect() {
        if (model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }
    }
}
