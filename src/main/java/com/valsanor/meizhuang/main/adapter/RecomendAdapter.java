/*
 * Renders Post items as recommendation cards in a recycler list using the adapter_recommend_item
 * layout. onBind fills the title, cover image, an optional type label, a hit-count line and a
 * promo line whose wording depends on the post kind and the app config's review flag. Each row
 * gets one click listener, shared by the image overlay and the title box. For courses, resources
 * and products it records a statistics event, then it opens the detail screen for that kind.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.main.activity.TaoDetailActivity;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.Post;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class RecomendAdapter extends MQRecyclerViewAdapter<RecomendAdapter.RecomendViewHolder, Post> {

    /**
     * When false, onBind hides the type label with GONE. The flag is read on every bind, so a
     * change only reaches rows bound after it.
     */
    boolean showTag = false;

    public RecomendAdapter(MQManager $){
        super($);

    }

    @Override
    public int onLayout() {
        return R.layout.adapter_recommend_item;
    }

    public void setShowTag(boolean showTag){
        this.showTag = showTag;
    }

    @Override
    public void onBind(RecomendViewHolder holder, int position, final Post articleModel) {
        holder.tvTitle.text(articleModel.getShortTitle());

        // Kinds are tested as course, then resource, then product, and anything else counts as an
        // article; the first match picks the label.
        if(showTag){
            holder.tvType.visible($.visible.VISIBLE);
            if(articleModel.isCourse()){
                holder.tvClick.text( articleModel.getHits()+" 人已学");
                holder.tvType.text("课程");        // 课程
            }else if(articleModel.isResource()){
                holder.tvClick.text( articleModel.getHits()+" 人下载");
                holder.tvType.text("秘籍");        // 资源
            }else if(articleModel.isProduct()){
                holder.tvClick.text( articleModel.getHits()+" 人浏览");
                holder.tvType.text("商品");        // 商品
            }else{
                holder.tvType.text("攻略");        // 文章
                holder.tvClick.text( articleModel.getHits()+" 人阅读");
            }
        }else{
            holder.tvType.visible($.visible.GONE);
        }

        holder.ivImage.loadImageFadeIn(articleModel.getCoverImage());
        // The listener captures the final articleModel, so each row opens the post it was bound
        // with, and the activity is fetched through $ only when the click happens.
        MQElement.MQOnClickListener toDetailClick = new MQElement.MQOnClickListener(){

            @Override
            public void onClick(MQElement $$) {
                if(articleModel.isCourse()) {
                    // The event id and name go to the statistics API before the screen opens; the
                    // article branch below sends no event.
                    ServiceFactory.create($).getStatisticsApi().onEvent("14","点击首页推荐课程");
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
                }else if(articleModel.isResource()){
                    ServiceFactory.create($).getStatisticsApi().onEvent("15","点击首页精选秘籍");
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
                }else if(articleModel.isProduct()){
                    ServiceFactory.create($).getStatisticsApi().onEvent("1010","点击首页精选商品");
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
                }else{
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
                }
            }
        };
        // A null config is treated like review mode. For a course, a null config or isReview()
        // true gives the free-online text; only a loaded config with review off gives the
        // limited-time trial text. Resources follow the same rule.
        AppConfig config = ServiceFactory.create($).getAppConfigApi().getAppConfig();
        if(articleModel.isCourse()){
            if(config == null || config.isReview()){
                holder.tvFree.text("免费在线学习");
            }else{
                holder.tvFree.text("限时免费试学");
            }
            holder.tvClick.text(articleModel.getHits() + " 次学习");
        }else if(articleModel.isResource()){
            if(config == null || config.isReview()){
                holder.tvFree.text("免费下载资源");
            }else{
                holder.tvFree.text("VIP免费下载");
            }
            holder.tvClick.text(articleModel.getHits() + " 次下载");
        }else if(articleModel.isProduct()){
            holder.tvFree.text("领券享优惠");
            holder.tvClick.text(articleModel.getHits() + " 次浏览");
        }else{
            // Articles get an empty promo text instead of being left alone, because a recycled
            // holder would otherwise still show the previous row's text.
            holder.tvFree.text("");
            holder.tvClick.text(articleModel.getHits() + " 次阅读");
        }

        // Both tap targets share one listener, so either of them opens the same detail screen.
        holder.ivImagePress.click(toDetailClick);
        holder.llTitleBox.click(toDetailClick);
    }

    /**
     * Holder whose ProElement fields are assigned by RecomendAdapter$RecomendViewHolder$MQBinder
     * from the ids in their MQBindElement annotations, and nulled on unbind.
     */
    public static class RecomendViewHolder extends MQRecyclerViewHolder {
        public RecomendViewHolder(MQElement $) {
            super($);
        }

        @MQBindElement(R.id.iv_image)
        ProElement ivImage;
        @MQBindElement(R.id.iv_image_press)
        ProElement ivImagePress;
        @MQBindElement(R.id.tv_click)
        ProElement tvClick;
        @MQBindElement(R.id.tv_type)
        ProElement tvType;
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.ll_title_box)
        ProElement llTitleBox;
        @MQBindElement(R.id.tv_free)
        ProElement tvFree;
    }
}
