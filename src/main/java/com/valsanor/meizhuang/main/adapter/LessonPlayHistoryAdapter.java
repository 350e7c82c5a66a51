/*
 * Renders each stored lesson play history record as a list row, using the
 * adapter_lesson_play_history layout. The base adapter supplies the holder, and the matching
 * binder fills its annotated fields. onBind then writes the title, a progress line and the cover
 * image into those fields.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.share.TimeFormatter;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.realm.LessonPlayHistoryModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LessonPlayHistoryAdapter extends MQRecyclerViewAdapter<LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder, LessonPlayHistoryModel> {
    public static class LessonPlayHistoryViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_item_name)
        ProElement tvItemName;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        public LessonPlayHistoryViewHolder(MQElement root) {
            super(root);
        }
    }

    public LessonPlayHistoryAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_play_history;
    }

    @Override
    public void onBind(LessonPlayHistoryViewHolder holder, int position, LessonPlayHistoryModel history) {
        holder.tvTitle.text(history.getTitle());
        // The placeholders fill in order: session, a dot, item, item title, then the watched-to
        // time. The cast applies to getCurrTime alone, so 90.7 becomes 90, and 90000 is passed to
        // formatDuration.
        holder.tvItemName.text(
            $.util().str().format("{0}.{1}{2} 观看至{3}", history.getSession(), history.getItem(), history.getItemTitle(), TimeFormatter.formatDuration((int) history.getCurrTime() * 1000))
        );
        holder.ivPic.loadImageFadeIn(history.getImage());
    }
}
