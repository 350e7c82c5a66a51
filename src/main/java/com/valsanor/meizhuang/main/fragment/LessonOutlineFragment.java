/*
 * Shows a lesson's sessions in a RecyclerView and hands the scrolling view to a HeaderScrollHelper
 * container. setLesson may be called before or after onInit. Both call dataInViews, which does
 * nothing until the bound view and the lesson are both present, so whichever call comes last fills
 * the list. Each call that gets past those checks builds a new adapter and layout manager. onInit
 * also sends a statistics event.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.LessonSessionAdapter;
import com.valsanor.meizhuang.model.data.Lesson;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonOutlineFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {


    @MQBindElement(R.id.rv_lesson_session)
    ProElement rvSession;


    LessonSessionAdapter sessionAdapter;


    Lesson lessonModel;


    ScrollView scrollView;

    @Override
    public View getScrollableView() {

        // While the list is bound it is the scroll target; otherwise a lazily created empty
        // ScrollView is returned, so the helper never gets null.
        if (rvSession != null)
            return rvSession.toView();

        if (scrollView == null) {
            scrollView = new ScrollView($.getContext());
        }
        return scrollView;
    }

    public LessonSessionAdapter getSessionAdapter() {
        return sessionAdapter;
    }

    void dataInViews() {
        // Returning early here leaves the list empty until the missing view or lesson arrives.
        if (rvSession == null) {
            return;
        }
        if (lessonModel == null) {
            return;
        }

        sessionAdapter = new LessonSessionAdapter($);
        sessionAdapter.setDataSource(lessonModel.getSessions());
        rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
        // With nested scrolling off, the list does not pass its scroll events up to its parent.
        rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        rvSession.toRecycleView().setLayoutManager(layout);
    }

    public void setLesson(Lesson lessonModel) {
        this.lessonModel = lessonModel;
        dataInViews();
    }


    @Override
    public void onInit(MQElement element) {
        dataInViews();

        ServiceFactory.create($).getStatisticsApi().onEvent("101", "进入视频页面目录");

    }


    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_outline;
    }
}
