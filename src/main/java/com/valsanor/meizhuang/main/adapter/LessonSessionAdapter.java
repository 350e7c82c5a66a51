/*
 * Lists course sessions, with each row showing the session name above a nested vertical list of
 * that session's items. For every bound row, onBind builds a fresh LessonItemAdapter and tells it
 * its 1-based session number. It then attaches the adapter with a new LinearLayoutManager and
 * refreshes it.
 */
package com.valsanor.meizhuang.main.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.LessonSession;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LessonSessionAdapter extends MQRecyclerViewAdapter<LessonSessionAdapter.LessonSessionViewHolder, LessonSession> {
    public static class LessonSessionViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.rv_lesson_item)
        ProElement rvLessonItem;
        @MQBindElement(R.id.ll_split_next)
        ProElement llSplitNext;
        @MQBindElement(R.id.tv_lesson_session_name)
        ProElement tvName;

        public LessonSessionViewHolder(MQElement root) {
            super(root);
        }
    }

    public LessonSessionAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_session;
    }

    @Override
    public void onBind(LessonSessionViewHolder holder, int position, LessonSession data) {
        // The separator is hidden on the first row only, so it appears between sessions and never
        // above the first one.
        holder.llSplitNext.visible(position == 0 ? View.GONE : View.VISIBLE);
        LessonItemAdapter adapter = new LessonItemAdapter($);
        // Positions are 0-based, so the row at position 2 is passed session number 3.
        adapter.setSession(position + 1);
        adapter.setDataSource(data.getItems());
        holder.rvLessonItem.toRecycleView().setAdapter(adapter);
        LinearLayoutManager lm = new LinearLayoutManager($.getContext());
        holder.rvLessonItem.toRecycleView().setLayoutManager(lm);
        // Refreshes the nested list so it lays out the items that were set just above.
        adapter.notifyDataSetChanged();
        holder.tvName.text(data.getName());
    }
}
