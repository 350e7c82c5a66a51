/*
 * Shows posts as rows with a cover image and a title, using the adapter_muban layout. Tapping a
 * row's action area opens a full-screen pager for that post's cover image through
 * PhotoPagerConfig.
 */
package com.valsanor.meizhuang.main.adapter;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.Post;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class MubanAdapter extends MQRecyclerViewAdapter<MubanAdapter.MubanViewHolder, Post> {
    public static class MubanViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_image)
        ProElement iv_image;

        @MQBindElement(R.id.tv_title)
        ProElement tv_title;

        @MQBindElement(R.id.ll_action)
        ProElement ll_action;

        public MubanViewHolder(MQElement root) {
            super(root);
        }
    }

    public MubanAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_muban;
    }

    @Override
    public void onBind(MubanViewHolder holder, int position, final Post model) {
        holder.iv_image.loadImageFadeIn(model.getCoverImage());
        holder.tv_title.text(model.getTitle());
        // The listener captures the post from this bind, so a recycled row always opens the cover
        // of the post it currently shows.
        holder.ll_action.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                // The pager receives a one-element list, so setPosition(0) selects the only image,
                // which is the same cover shown in the row.
                ArrayList<String> images = new ArrayList<>();
                images.add(model.getCoverImage());
                // The activity is looked up when the row is tapped, not when it was bound.
                PhotoPagerConfig.Builder builder = new PhotoPagerConfig.Builder($.getActivity());
                // The builder calls are chained and the final build() shows the viewer.
                builder.setBigImageUrls(images).setPosition(0).setSavaImage(true).build();
            }
        });
    }
}
