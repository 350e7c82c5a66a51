/*
 * Lists the videos of one session as numbered rows. Items whose video is missing show a lock icon,
 * and the selected item gets its own text color. A click on a row that is neither locked nor
 * selected asks LessonPlayerActivity to play that session and item number, so setSession should
 * run before the rows bind.
 */
package com.valsanor.meizhuang.main.adapter;

import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.model.data.VideoItem;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LessonItemAdapter extends MQRecyclerViewAdapter<LessonItemAdapter.LessonItemViewHolder, VideoItem> {
    /**
     * Session number shown as the prefix of every row and passed to play. It is 0 until setSession
     * runs.
     */
    int session;

    public LessonItemAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_item;
    }

    @Override
    public void onBind(LessonItemViewHolder holder, int position, final VideoItem lessonItemModel) {
        // Items are numbered from 1, so position 0 in session 2 shows as "2.1" and plays item 1.
        final int i = position + 1;
        holder.ivLocked.visible(lessonItemModel.isVideoMissing() ? View.VISIBLE : View.GONE);

        holder.tvName.text(session + "." + i + " " + lessonItemModel.getName());
        holder.tvName.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                // The event is logged on every click, locked and selected rows included.
                ServiceFactory.create($).getStatisticsApi().onEvent("107", "在目录内播放视频");

                if (lessonItemModel.isVideoMissing()) {
                    $.toast("需要解锁后才可以观看！");
                } else {
                    // Clicking the row that is already selected skips the play call.
                    if (lessonItemModel.isSelected()) {
                        return;
                    }

                    $.getActivity(LessonPlayerActivity.class).play(session, i);
                }
            }
        });

        // Both branches set the color on each bind, because a recycled row may still carry the
        // other color.
        if (lessonItemModel.isSelected()) {
            holder.tvName.textColorResId(R.color.colorLessonItemTextSelect);
        } else {
            holder.tvName.textColorResId(R.color.colorLessonItemTextUnselect);
        }

    }

    public void setSession(int session) {
        this.session = session;
    }

    public int getSession() {
        return session;
    }

    public static class LessonItemViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_lesson_item_name)
        ProElement tvName;
        @MQBindElement(R.id.iv_locked)
        ProElement ivLocked;

        public LessonItemViewHolder(MQElement $) {
            super($);
        }
    }

}
