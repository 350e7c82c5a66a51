/*
 * Shows locally saved collection entries, filling each row with a title, description, picture and
 * type label. The isLesson and isFile flags decide both where a tap on the row leads and which
 * label is shown. Both places check the flags in the same order, so the tap target and the label
 * always agree.
 */
package com.valsanor.meizhuang.main.adapter;

import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.model.realm.CollectionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 本地收藏列表Adapter
 */
public class LocalCollectionListAdapter extends MQRecyclerViewAdapter<
    LocalCollectionListAdapter.LocalCollectionListHolder, CollectionModel> {
    public static class LocalCollectionListHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;
        @MQBindElement(R.id.rl_item)
        ProElement rlItem;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;
        @MQBindElement(R.id.tv_type)
        ProElement tvType;

        public LocalCollectionListHolder(MQElement root) {
            super(root);
        }
    }

    public LocalCollectionListAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_local_collection_list;
    }

    @Override
    public void onBind(LocalCollectionListHolder holder, int postion, final CollectionModel articleModel) {
        holder.tvTitle.text(articleModel.getTitle());
        holder.tvDescription.text(articleModel.getDescript());
        holder.ivPic.loadImageFadeIn(articleModel.getPic());
        // A listener is set on every bind and captures the current entry, so a recycled row opens
        // the id of the entry it shows now, from the current activity.
        holder.rlItem.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                // Lesson is tested before file, so an entry with both flags set opens in the
                // lesson player.
                if (articleModel.isLesson()) {
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else {
                    if (articleModel.isFile()) {
                        ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                    } else {
                        ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                    }
                }
            }
        });
        // The label is made visible on every bind, so a recycled row always shows its type label.
        holder.tvType.visible(View.VISIBLE);
        // The labels follow the same order as the tap handler: 课程 for lessons, 秘籍 for files, and
        // 攻略 for everything else.
        if (articleModel.isLesson()) {
            holder.tvType.text("课程");
        } else {
            if (articleModel.isFile()) {
                holder.tvType.text("秘籍");
            } else {
                holder.tvType.text("攻略");
            }
        }
    }
}
