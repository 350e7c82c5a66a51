/*
 * Shows Post items as resource rows in a recycler list using the adapter_resource_list layout,
 * filling in the cover image, title, excerpt and a download-count line. A tap first goes through a
 * VIP gate, which runs only when the app config is loaded, review mode is off and the post is
 * marked VIP. If the gate passes, the tap opens the detail screen for the post's kind. The gate
 * can stop navigation with a toast when login is required, or with a confirm dialog that offers
 * the coin-change screen.
 */
package com.valsanor.meizhuang.main.adapter;

import android.text.Html;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.CoinChangeActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.main.activity.TaoDetailActivity;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.Post;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class ResourceListAdapter extends MQRecyclerViewAdapter<ResourceListAdapter.ResourceListViewHolder, Post> {

    public ResourceListAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_resource_list;
    }

    @Override
    public void onBind(ResourceListViewHolder holder, int position, final Post model) {
        holder.iv_img.loadImageFadeIn(model.getCoverImage());

        holder.tv_title.text(model.getTitle());
        holder.tv_desp.text(model.getExcerpt());
        // The count line goes through Html.fromHtml, so the view gets the parsed Spanned result
        // rather than the raw string.
        holder.tv_dowenload.text(Html.fromHtml("有" + model.getHits() + "位用户已经下载"));

        holder.rl_item.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $$) {
                // Config is read at click time, not at bind time, so a change to the review flag
                // affects rows already on screen.
                AppConfig config = ServiceFactory.create($).getAppConfigApi().getAppConfig();
                if(config != null && !config.isReview() && model.isVip()){
                    // 非审核状态，需要校验是否有VIP权限
                    if(!ServiceFactory.create($).getUserApi().requireLogin()){
                        $.toast("必须是VIP才可以访问VIP专享资源哦！");
                        return;
                    }
                    // A logged-in user without VIP sees a confirm dialog. The positive button
                    // opens CoinChangeActivity and the negative one does nothing, and either way
                    // this click opens no detail screen.
                    if(!ServiceFactory.create($).getUserApi().getUser().isVip()){
                        // 显示需要VIP的提示
                        $.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                CoinChangeActivity.open($.getActivity(BaseActivity.class));
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });
                        return;
                    }
                }

                // Routing tests course, then resource, then product, and falls back to the article
                // screen. This is the same order as RecomendAdapter, but no statistics events are
                // sent.
                if(model.isCourse()) {
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), model.getPostId());
                }else if(model.isResource()){
                    ResourceActivity.open($.getActivity(BaseActivity.class), model.getPostId());
                }else if(model.isProduct()){
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), model.getPostId());
                }else{
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), model.getPostId());
                }

            }
        });

    }

    public static class ResourceListViewHolder extends MQRecyclerViewHolder {

        public ResourceListViewHolder(MQElement $) {
            super($);
        }

        @MQBindElement(R.id.rl_item)
        ProElement rl_item;
        @MQBindElement(R.id.iv_img)
        ProElement iv_img;
        @MQBindElement(R.id.tv_title)
        ProElement tv_title;
        @MQBindElement(R.id.tv_desp)
        ProElement tv_desp;
        @MQBindElement(R.id.tv_dowenload)
        ProElement tv_dowenload;

    }

}
