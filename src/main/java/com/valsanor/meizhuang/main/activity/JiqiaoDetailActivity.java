/*
 * Shows one technique article. The Post comes from the launching intent when present; otherwise it
 * is fetched by the id extra. Either way dataIn renders it into the web view and sets the collect
 * icon. The share and collect handlers read the shared model field, which stays null until data
 * arrives, so both do nothing before then. The two static open methods build the intent, one
 * carrying only an id and the other the whole Post.
 */
package com.valsanor.meizhuang.main.activity;

import android.content.Intent;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.config.AppConfig;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.Post;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.CollectionApi;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * 攻略详情
 */
public class JiqiaoDetailActivity extends BaseMainActivity {

    /**
     * 攻略ID
     */
    public String getId () {
        // Null when the screen was opened with a full model instead of an id.
        return this.getIntent().getStringExtra("id");
    }

    /**
     * 文章数据
     */
    Post model;
    public Post getModel () {
        // Returns null both when the extra is absent and when it was stored as null, and onInit
        // then falls back to loading by id.
        if (!this.getIntent().hasExtra("model") || this.getIntent().getSerializableExtra("model") == null) {
            return null;
        }
        return (Post)this.getIntent().getSerializableExtra("model");
    }

    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;

    @MQBindElement(R.id.iv_share)
    ProElement iv_share;
    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;

    CollectionApi collectionManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_detail;
    }

    @Override
    protected void onInit() {
        collectionManager = ServiceFactory.create($).getCollectionApi();
        //导航栏
        showNavBar("技巧");
        //设置左边按钮
        showNavBarLeftButton(R.mipmap.nav_icon_close,new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $el) {
                finish();
            }
        });

        // A passed-in post skips the network request entirely; only when it is absent is the
        // detail loaded by getId().
        model = getModel();
        if(model != null){
            dataIn();
        }else {
            openLoading();
            // 文章接口
            ServiceFactory.create($).getPostApi().loadDetail(getId(), true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // The loading indicator is closed before either branch, so it goes away on
                    // success and on failure alike.
                    $.closeLoading();
                    if (result.isSuccess()) {
                        $.closeLoading();
                        model = result.getData(Post.class);
                        dataIn();
                    }else{
                        // On failure the server message is shown and the screen closes, since
                        // there is nothing to render.
                        $.toast(result.getMessage());
                        finish();
                    }
                }
            });
        }

        iv_share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $el) {
                // The field is read once into a local, so the null check and the share call see
                // the same post.
                final Post curr = model;
                if (curr != null) {
                    ServiceFactory.create($).getShareApi().share(curr, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                        }
                    });
                }
            }
        });

        iv_collection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $el) {
                // Like share, skipped while the detail is still loading (the spinner can be
                // cancelled) and model is null.
                final Post curr = model;
                if (curr == null) return;
                // 统计
                ServiceFactory.create($).getStatisticsApi().onEvent("301", "点击攻略页面收藏");
                // 收藏行为
                collectionManager.addCollection(curr, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isSuccess()) {
                            // Updates the same Post object the click read, keeping its collected
                            // flag in line with the filled icon set just below.
                            curr.setCollected(true);
                            $.toast("技巧收藏成功");
                            iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
                        }
                    }
                });
            }
        });
    }

    private void dataIn() {
        if (model != null) {
            showNavBar(model.getTitle());

            // The template's {CONTENT} placeholder becomes the post body; getContent must not be
            // null, since String.replace rejects a null replacement.
            String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getContent());
            wvArticleDetail.webResponsive();
            // The JS bridge is registered before the HTML is loaded, so page scripts can reach it
            // as soon as they run.
            wvArticleDetail.webJSInterface(ServiceFactory.create($).getJsBridge(), AppConfig.appName);
            wvArticleDetail.webLoadHtml(html);

            // The icon follows the post's collected flag, so a post already collected opens with
            // the filled icon.
            if (model.isCollected()) {
                iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
            } else {
                iv_collection.image(R.mipmap.icon_jiqiao_collection);
            }
        }
    }

    /**
     * 按ID打开一个技巧攻略
     *
     * @param $       BaseActivity
     * @param postId String
     */
    public static void open(BaseActivity $, String postId) {
        Intent intent = new Intent($, JiqiaoDetailActivity.class);
        // Only the id extra is set, so getModel returns null and onInit loads the detail from the
        // network.
        intent.putExtra("id", postId);
        $.startActivityAnimate(intent);
    }


    /**
     * 用已有数据打开一个技巧攻略
     * @param manager MQManager
     * @param model Post
     */
    public static void open(MQManager manager, Post model) {
        Intent intent = new Intent(manager.getActivity(), JiqiaoDetailActivity.class);
        // Stored as a Serializable extra, which getModel reads back with getSerializableExtra.
        intent.putExtra("model", model);
        //设置切换动画
        manager.activityAnimateType(5);
        manager.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
}
