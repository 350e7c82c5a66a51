/*
 * Shows daily tasks and newbie tasks for earning coins. onInit sets up the API fields and opens
 * one loading indicator, then starts the daily-task load and updateNewUserTask back to back. Both
 * callbacks close the indicator, so whichever returns first hides it. A failure in either load
 * shows the message and finishes the activity. The newbie section is shown only when its list has
 * items, and updateUserGold reloads the gold view.
 */
package com.valsanor.meizhuang.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.ad.gdt.TaskApi;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.CoinTaskAdapter;
import com.valsanor.meizhuang.main.view.GoldInfoView;
import com.valsanor.meizhuang.net.result.ApiResult;

import java.util.List;

import m.query.annotation.MQBindElement;

/**
 * 赚金币
 */
public class CoinTaskActivity extends BaseMainActivity {

    @MQBindElement(R.id.rv_day_task)
    ProElement rvDayTask;

    /**
     * Two separate adapters of the same type, one for each list, so filling one never replaces the
     * other's data.
     */
    CoinTaskAdapter dayTaskAdapter;
    CoinTaskAdapter newUserTaskAdapter;

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.ll_new_task)
    ProElement llNewTask;

    @MQBindElement(R.id.rv_newuser_task)
    ProElement rvNewUserTask;

    TaskApi taskManager;
    UserApi userAuthManager;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(CoinTaskActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timed "500" event started in onInit; the label must match the start call.
        ServiceFactory.create($).getStatisticsApi().onEventEnd("500", "点击收藏页面内容");
    }

    @Override
    protected void onInit() {
        // 事件开始
        ServiceFactory.create($).getStatisticsApi().onEventStart("500", "点击收藏页面内容");
        showNavBar("做任务，赢金币", true);
        userAuthManager = ServiceFactory.create($).getUserApi();
        // taskManager must be set before updateNewUserTask runs, because that method uses it
        // without a null check.
        taskManager = ServiceFactory.create($).getTaskApi();
        $.openLoading();
        taskManager.loadDailyTasks(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if (result.isSuccess()) {
                    dayTaskAdapter = new CoinTaskAdapter($);
                    dayTaskAdapter.setDataSource(result.getData(List.class));
                    rvDayTask.toView(RecyclerView.class).setAdapter(dayTaskAdapter);
                    LinearLayoutManager manager = new LinearLayoutManager($.getContext());
                    rvDayTask.toView(RecyclerView.class).setLayoutManager(manager);
                    // Nested scrolling is turned off so the list scrolls with its parent rather
                    // than on its own.
                    rvDayTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
        // 更新新手任务
        updateNewUserTask();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_task;
    }

    /**
     * 更新新手任务
     */
    public void updateNewUserTask() {
        taskManager.loadNewbieTasks(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // This also closes the indicator opened in onInit, even if the daily-task callback
                // already closed it.
                $.closeLoading();
                if (result.isSuccess()) {
                    List list = result.getData(List.class);
                    // A null or empty list hides the whole new-task container with GONE, so it
                    // takes no space. For example, size 0 takes the else branch.
                    if (list != null && list.size() > 0) {
                        llNewTask.visible($.VISIBLE);
                        newUserTaskAdapter = new CoinTaskAdapter($);
                        newUserTaskAdapter.setDataSource(list);
                        rvNewUserTask.toView(RecyclerView.class).setAdapter(newUserTaskAdapter);
                        LinearLayoutManager manager = new LinearLayoutManager($.getContext());
                        rvNewUserTask.toView(RecyclerView.class).setLayoutManager(manager);
                        rvNewUserTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    } else {
                        llNewTask.visible($.GONE);
                    }
                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * 更新用户金币
     */
    public void updateUserGold() {
        // Reloads the gold view bound to givUser; it is public and is not called within this
        // class.
        givUser.toView(GoldInfoView.class).reload();
    }
}
