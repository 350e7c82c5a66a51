/*
 * Shows each Post as a large-picture row in a RecyclerView, using the layout from onLayout and a
 * holder whose fields the matching binder fills. onBind writes the title, excerpt, update time and
 * cover image. It also sets a free-learning label chosen by the current user's login and VIP
 * state, the author's circular avatar and nickname, and a hit count whose wording depends on the
 * post kind. One click listener, shared by two views, opens one of four screens. It tests the post
 * kind in the same course, resource, product, otherwise order used for the hit label.
 */
package com.valsanor.meizhuang.main.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.main.activity.TaoDetailActivity;
import com.valsanor.meizhuang.model.data.Post;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQCircleTransform;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * describe : 大图文适配器
 */
public class ArtcileListBigAdapter extends MQRecyclerViewAdapter<ArtcileListBigAdapter.ArtcileListBigViewHolder, Post> {

    /**
     * onBind uses $ for services, image loading and the hosting activity without storing it here,
     * so it reaches $ through the superclass this constructor passes it to.
     */
    public ArtcileListBigAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_article_list_big;
    }

    @Override
    public void onBind(ArtcileListBigViewHolder holder, int position, final Post articleModel) {
        //标题
        holder.tvTitle.text(articleModel.getTitle());

        //描述
        holder.tvDescription.text(articleModel.getExcerpt());

        //更新时间
        holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");

        //封面图
        holder.ivPic.loadImageFadeIn(articleModel.getCoverImage());

        //是否免费
        if (ServiceFactory.create($).getUserApi().isLoggedIn() && ServiceFactory.create($).getUserApi().getUser().isVip()) {
            holder.tvFree.text("免费在线学习");
        } else {
            holder.tvFree.text("限时免费试学");
        }

        //作者
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.avatar_default).error(R.mipmap.avatar_default).centerCrop().transform(new MQCircleTransform());
        // With no author, the default avatar and an empty nickname replace what a recycled holder
        // showed for the previous row.
        if (articleModel.getAuthor() != null) {
            $.imageRequestManager().load(articleModel.getAuthor().getAvatar()).apply(requestOptions).into(holder.ivAuthorAvatar.toImageView());
            holder.tvAuthorNickname.text(articleModel.getAuthor().getNickname());
        } else {
            $.imageRequestManager().load(R.mipmap.avatar_default).apply(requestOptions).into(holder.ivAuthorAvatar.toImageView());
            holder.tvAuthorNickname.text("");
        }

        // A new listener is made on each bind and captures this row's articleModel. A recycled
        // holder's clicks therefore go to the post bound to it last.
        MQElement.MQOnClickListener clickListener = new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The kind checks run in order, so a post flagged as more than one kind opens the
                // first matching screen. Only the course branch records a statistics event.
                if (articleModel.isCourse()) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("1000", "点击首页课程");
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
                } else if (articleModel.isResource()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
                } else if (articleModel.isProduct()) {
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
                } else {
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
                }
            }
        };
        // The click icon and the whole row share one listener, so both open the same screen.
        holder.ivClick.click(clickListener);
        holder.rlItem.click(clickListener);

        //点击量
        if (articleModel.isCourse()) {
            holder.tvClick.text(articleModel.getHits() + " 次学习");
        } else if (articleModel.isResource()) {
            holder.tvClick.text(articleModel.getHits() + " 次下载");
        } else if (articleModel.isProduct()) {
            holder.tvClick.text(articleModel.getHits() + " 次浏览");
        } else {
            holder.tvClick.text(articleModel.getHits() + " 次阅读");
        }
    }

    /**
     * Holder whose ten fields are assigned by
     * ArtcileListBigAdapter$ArtcileListBigViewHolder$MQBinder from the matching resource ids
     * before onBind reads them.
     */
    public static class ArtcileListBigViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.tv_free)
        ProElement tvFree;

        @MQBindElement(R.id.rl_item)
        ProElement rlItem;

        @MQBindElement(R.id.iv_click)
        ProElement ivClick;

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        @MQBindElement(R.id.tv_update_time)
        ProElement tvUpdateTime;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.tv_click)
        ProElement tvClick;

        @MQBindElement(R.id.iv_author_avatar)
        ProElement ivAuthorAvatar;

        @MQBindElement(R.id.tv_author_nickname)
        ProElement tvAuthorNickname;

        public ArtcileListBigViewHolder(MQElement $) {
            super($);
        }
    }
}
