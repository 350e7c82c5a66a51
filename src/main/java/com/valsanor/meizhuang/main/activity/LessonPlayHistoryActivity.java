/*
 * Lists the locally stored play history of selected courses. onInit reads all saved records once
 * and shows either the list or the no-data text. Item clicks reopen the player for that course. A
 * timed statistics event with code 800 starts in onInit and ends in onDestroy.
 */
package com.valsanor.meizhuang.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.LessonPlayHistoryAdapter;
import com.valsanor.meizhuang.model.realm.LessonPlayHistoryModel;
import com.valsanor.meizhuang.app.ServiceFactory;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 精选课程播放历史
 */
public class LessonPlayHistoryActivity extends BaseMainActivity {

    /**
     * 精选课程播放历史
     * @param $ BaseActivity
     */
    public static void open(BaseActivity $) {
        $.startActivityAnimate(LessonPlayHistoryActivity.class);
    }

    @MQBindElement(R.id.rv_my_lesson_play_history)
    ProElement rvMyLessonPlayHistory;

    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;

    LessonPlayHistoryAdapter lessonPlayHistoryAdapter;

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_play_history;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onEventStart in onInit and uses the identical code and label, so both calls
        // refer to the same timed event.
        ServiceFactory.create($).getStatisticsApi().onEventEnd("800", "进入观看历史页面");
    }

    @Override
    protected void onInit() {
        //观看历史统计
        ServiceFactory.create($).getStatisticsApi().onEventStart("800", "进入观看历史页面");

        showNavBar("观看历史", true);

        //设置列表样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMyLessonPlayHistory.toRecycleView().setLayoutManager(layoutManager);
        lessonPlayHistoryAdapter = new LessonPlayHistoryAdapter($);
        // History is read once here, so the list does not refresh when the user returns from the
        // player.
        List<LessonPlayHistoryModel> list = LessonPlayHistoryModel.get();
        // Null and empty are handled alike: both show tvNodata, hide the list and attach no
        // adapter.
        if (list != null && list.size() != 0) {
            rvMyLessonPlayHistory.visible($.VISIBLE);
            tvNodata.visible($.GONE);
            lessonPlayHistoryAdapter.setDataSource(list);
            /**
             * 列表点击事件
             */
            lessonPlayHistoryAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<LessonPlayHistoryModel>() {
                @Override
                public void onItemClick(int position, LessonPlayHistoryModel model) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("801", "点击观看历史内容");
                    // Passes only the stored course id, so the player loads that course itself
                    // rather than receiving the history record.
                    LessonPlayerActivity.open(LessonPlayHistoryActivity.this, model.getId());
                }
            });
            // The adapter is attached only after its data and click listener are set, so the first
            // render already has both.
            rvMyLessonPlayHistory.toView(RecyclerView.class).setAdapter(lessonPlayHistoryAdapter);
        } else {
            tvNodata.visible($.VISIBLE);
            rvMyLessonPlayHistory.visible($.GONE);
        }
    }

}
