/*
 * Screen for one article, opened with a post id in the intent. It loads the post on every resume,
 * then fills the title, author, publish time, read count and an HTML body shown in a web view, and
 * offers collecting and sharing. onInit creates the ad and collection APIs, records a start event
 * and registers a hit for the id. Each successful load stores the Post in model and calls inView.
 * A failed load shows a toast and closes the screen. updateCollect reads model, so it may run only
 * after a load has succeeded.
 */
package com.valsanor.meizhuang.main.activity;

import android.content.Intent;

import com.bumptech.glide.request.RequestOptions;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.config.AppConfig;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.Post;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.CollectionApi;
import com.valsanor.meizhuang.ad.gdt.AdApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQCircleTransform;

public class ArticleDetailActivity extends BaseMainActivity {

    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;
    @MQBindElement(R.id.tv_update_time)
    ProElement tvUpdateTime;
    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;
    @MQBindElement(R.id.iv_author_avatar)
    ProElement ivAuthorAvatar;
    @MQBindElement(R.id.tv_author_nickname)
    ProElement tvAuthorNickname;
    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;
    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;
    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;
    @MQBindElement(R.id.tv_read_count)
    ProElement tvReadCount;
    @MQBindElement(R.id.ll_share)
    ProElement llShare;
    /**
     * Key under which open stores the id and getId reads it back.
     */
    private static final String KEY_ID = "KEY_ID";
    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }


    /**
     * Returns null if the activity was started without the extra.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    AdApi gdManager;
    CollectionApi collectionManager;
    @Override
    protected void onInit() {
        gdManager = ServiceFactory.create($).getAdApi();
        collectionManager = ServiceFactory.create($).getCollectionApi();
        showNavBar("攻略详情", true);
        // Start event "300" is paired with onEventEnd for the same id in onDestroy.
        ServiceFactory.create($).getStatisticsApi().onEventStart("300", "进入攻略页面");
        ServiceFactory.create($).getPostApi().addHit(getId());
        gdManager.reset();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_detail;
    }


    Post model;
    /**
     * Guards the loading overlay so only the first resume shows it; later resumes reload without
     * it.
     */
    boolean isInit = false;

    @Override
    protected void onResume() {
        super.onResume();
        boolean showLoading = false;
        if(!isInit) {
            $.openLoading();
            showLoading = true;
            isInit = true;
        }
        // Reloading on every resume refreshes the data, such as the collected state, after the
        // user returns from another screen.
        ServiceFactory.create($).getPostApi().loadDetail(getId(), showLoading, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                // This also runs when no overlay was opened, as on later resumes.
                $.closeLoading();
                if (apiResult.isSuccess()) {
                    $.closeLoading();
                    model = apiResult.getData(Post.class);
                    inView();
                } else {
                    $.toast(apiResult.getMessage());
                    // Closing the screen on failure keeps inView from running without a model.
                    finish();
                }
            }
        });
    }

    void inView() {
        // The callback can arrive after finish(), so views are left untouched then.
        if (isFinishing()) {
            return;
        }
        // Runs after each successful load, so the web view is re-rendered and the listeners are
        // registered again on every resume.
        tvTitle.text(model.getTitle());
        // Center-crops the avatar, shows the default avatar while it loads and on error, and makes
        // it round.
        final RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.avatar_default).error(R.mipmap.avatar_default).transform(new MQCircleTransform());
        $.imageRequestManager().load(model.getAuthor().getAvatar()).apply(options).into(ivAuthorAvatar.toImageView());
        tvAuthorNickname.text(model.getAuthor().getNickname());
        tvUpdateTime.text("发布于 " + model.getPublishedTime());
        // Every {CONTENT} marker in the asset template is replaced with the post body, which must
        // not be null for String.replace.
        String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getContent());
        wvArticleDetail.webResponsive();
        // The bridge object is exposed to the page's script under the app name.
        wvArticleDetail.webJSInterface(ServiceFactory.create($).getJsBridge(), AppConfig.appName);
        wvArticleDetail.webLoadHtml(html);
        tvReadCount.text(model.getHits() + "人阅读");
        llCollect.visible($.VISIBLE);
        tvCollection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                updateCollect();
                // Branches on the current state: when not yet collected it adds, otherwise it
                // removes. The flag in model flips only on success, but the icon refresh and the
                // message toast happen either way.
                if (!model.isCollected()) {
                    $.openLoading();
                    ServiceFactory.create($).getStatisticsApi().onEvent("301", "点击攻略页面收藏");
                    collectionManager.addCollection(model, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            if (apiResult.isSuccess()) {
                                model.setCollected(true);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(apiResult.getMessage());
                        }
                    });
                } else {
                    ServiceFactory.create($).getStatisticsApi().onEvent("303", "点击攻略页面移除收藏");
                    $.openLoading();
                    // Removal sends only the post id, while adding sends the whole model.
                    collectionManager.removeCollection(model.getPostId(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            if (apiResult.isSuccess()) {
                                model.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(apiResult.getMessage());
                        }
                    });
                }
            }
        });

        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ServiceFactory.create($).getStatisticsApi().onEvent("302", "点击攻略页面分享");
                ServiceFactory.create($).getShareApi().share(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        $.toast(apiResult.getMessage());
                    }
                });
            }
        });

        // Sets the star and label to match the loaded state.
        updateCollect();
    }


    /**
     * Two states: a full star with "已收藏", or an outline star with "收藏".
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceFactory.create($).getStatisticsApi().onEventEnd("300", "进入攻略页面");
    }
}
