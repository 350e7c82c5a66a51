/*
 * Lists purchased resources from order details. Each row shows the order's title, its post's cover
 * image and a download status read from the post's download record.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.OrderDetail;
import com.valsanor.meizhuang.model.realm.DownloadResourceModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class MyResourceAdapter extends MQRecyclerViewAdapter<MyResourceAdapter.MyResourceHolder, OrderDetail> {

    public static class MyResourceHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_status)
        ProElement tvStatus;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        public MyResourceHolder(MQElement root) {
            super(root);
        }
    }

    public MyResourceAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_resource;
    }

    @Override
    public void onBind(MyResourceHolder holder, int position, OrderDetail orderDetail) {
        holder.tvTitle.text(orderDetail.getTitle());
        holder.ivPic.loadImageFadeIn(orderDetail.getPost().getCoverImage());
        // The record is used without a null check, so getDownloadResource must return one for
        // every post in the list.
        DownloadResourceModel model = orderDetail.getPost().getDownloadResource(false);
        // States are tested in the order downloading, paused, finished, so a record flagged both
        // paused and finished shows 暂停下载. Only when none of the three is set does the row show
        // 未下载.
        holder.tvStatus.text(model.isDownloading() ? "秘籍下载中..." :
            (model.isDownloadPause() ? "暂停下载" : (model.isDownloadFinish() ? "秘籍已下载到手机" : "未下载")));
    }
}
