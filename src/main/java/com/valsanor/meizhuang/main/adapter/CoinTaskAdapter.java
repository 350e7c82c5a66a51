/*
 * Shows a list of coin-reward tasks, one row per Task, and wires each unfinished row's button to a
 * behaviour chosen by the task's action string. Each row shows the task's name, description, coin
 * reward and completion count. A finished row shows a finished label in place of the button.
 * Sign-in reports the task through the task API and, on success, marks the model finished and
 * redraws the list. The other actions show a hint, copy a code and offer to open another app,
 * start sharing, or start a store rating flow, and most of them log a statistics event. Some
 * branches ask the manager for the hosting activity as CoinTaskActivity or BaseMainActivity, so
 * the adapter expects to sit in such an activity.
 */
package com.valsanor.meizhuang.main.adapter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.TaskApi;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.BaseMainActivity;
import com.valsanor.meizhuang.main.activity.CoinTaskActivity;
import com.valsanor.meizhuang.model.data.Task;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class CoinTaskAdapter extends MQRecyclerViewAdapter<CoinTaskAdapter.TaskViewHolder, Task> {

    /**
     * Task API obtained once in the constructor and shared by the sign-in click of every row.
     */
    TaskApi taskManager;

    public CoinTaskAdapter(MQManager $) {
        super($);

        taskManager = ServiceFactory.create($).getTaskApi();
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_task;
    }

    /**
     * Starts a fixed package's launcher activity in a new task. If the device has no such
     * activity, ActivityNotFoundException is caught and a toast is shown, so the app does not
     * crash.
     */
    private void openWechat() {
        //public ComponentName(String pkg, String cls) pkg——你想要启动应用的全包名  cls：应用中开
        //始类名（全类名）
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            $.getActivity().startActivity(intent);

        } catch (ActivityNotFoundException e) {
            $.toast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void onBind(TaskViewHolder holder, int position, final Task taskModel) {
        holder.tvName.text(taskModel.getName());
        holder.tvDescription.text(taskModel.getDescription());

        // For example, a task paying 10 coins with a reward number of 3 and 2 completions gets the
        // completion count appended. With a reward number of 1 or less, only the reward part is
        // shown.
        String detail = "奖励  " + taskModel.getCoin() + "金币/次";
        if (taskModel.getRewardNumber() > 1) {
            detail += ("  " + "已完成" + taskModel.getComplete() + "次");
        }

        holder.tvDetail.text(detail);

        // Rows are recycled, so both branches set the visibility of both views and replace the
        // button's listener. The empty listener on finished rows stops a handler left over from an
        // unfinished task from firing.
        if (taskModel.isFinish()) {
            holder.tvFinish.visible(View.VISIBLE);
            holder.btnDo.visible(View.GONE);
            holder.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement mqElement) {
                }
            });
        } else {
            holder.btnDo.visible(View.VISIBLE);
            holder.tvFinish.visible(View.GONE);
            holder.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement mqElement) {
                    // Actions are compared with equals on getAction, so a null action throws here.
                    // An action that matches none of the strings does nothing when clicked.
                    if (taskModel.getAction().equals("sign_in")) {
                        if ($.getActivity() instanceof CoinTaskActivity) {
                            ServiceFactory.create($).getStatisticsApi().onEvent("503", "点击任务页面签到");
                        }
                        // The loading indicator opened here is closed first thing in the callback,
                        // on both success and failure.
                        $.openLoading();
                        taskManager.reportTask(taskModel.getAction(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                $.closeLoading();
                                if (apiResult.isSuccess()) {
                                    // Only the model is flagged finished, and the whole list is
                                    // redrawn, so this row switches to the finished label without
                                    // reloading the tasks.
                                    taskModel.setFinish(true);
                                    CoinTaskAdapter.this.notifyDataSetChanged();
                                    $.getActivity(CoinTaskActivity.class).updateUserGold();
                                    $.toast("签到成功，" + taskModel.getCoin() + "金币奉上！");
                                } else {
                                    $.toast(apiResult.getMessage());
                                }
                            }
                        });

                    } else if (taskModel.getAction().equals("share_article")) {
                        ServiceFactory.create($).getStatisticsApi().onEvent("504", "点击任务页面分享内容");
                        $.alert("温馨提示：", "请在攻略、视频或者秘籍详情页，点击分享按钮，成功分享到朋友圈即可获取金币奖励！");
                    } else if (taskModel.getAction().equals("add_wechat")) {
                        // The activation code goes onto the clipboard before the dialog appears,
                        // so it is already copied whether the user confirms or cancels.
                        String code = ServiceFactory.create($).getUserApi().getUser().getActivationCode();
                        $.clipboardText(code);

                        $.confirm("激活码" + code + "已复制，请在打开微信添加微信客服好友，粘贴发送激活码即可！是否立刻跳转到微信？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                openWechat();
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });

                    } else if (taskModel.getAction().equals("share_app")) {
                        ServiceFactory.create($).getStatisticsApi().onEvent("505", "点击任务页面分享APP");

                        // The result message is toasted whatever the outcome, and the task row
                        // itself is not changed here.
                        ServiceFactory.create($).getShareApi().shareApp(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                $.toast(apiResult.getMessage());
                            }
                        });
                    } else if (taskModel.getAction().equals("store_grade")) {
                        ServiceFactory.create($).getStatisticsApi().onEvent("506", "点击任务页面应用评分");

                        // The rating screen is requested first and the listener is set afterwards.
                        // On success, the activity is asked for as CoinTaskActivity to refresh the
                        // user's gold and the new-user tasks.
                        $.getActivity(BaseMainActivity.class).goAppStoreRating();
                        $.getActivity(BaseMainActivity.class).setOnAppStoreRatingListener(new BaseMainActivity.OnAppStoreRatingListener() {
                            @Override
                            public void onSuccess() {
                                ServiceFactory.create($).getStatisticsApi().onEvent("507", "应用评分任务成功");

                                $.getActivity(CoinTaskActivity.class).updateUserGold();
                                $.getActivity(CoinTaskActivity.class).updateNewUserTask();
                            }

                            @Override
                            public void onFail() {
                                ServiceFactory.create($).getStatisticsApi().onEvent("508", "应用评分任务失败");
                            }
                        });
                    }

                }
            });
        }

        // The image loads last, for finished and unfinished rows alike.
        holder.ivTaskImage.loadImageFadeIn(taskModel.getImage());
    }

    /**
     * Row holder whose annotated fields are set by a separate binder that looks up the same ids.
     */
    public static class TaskViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_task_image)
        ProElement ivTaskImage;
        @MQBindElement(R.id.tv_name)
        ProElement tvName;
        @MQBindElement(R.id.tv_detail)
        ProElement tvDetail;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;
        @MQBindElement(R.id.btn_do)
        ProElement btnDo;
        @MQBindElement(R.id.tv_finish)
        ProElement tvFinish;

        public TaskViewHolder(MQElement $) {
            super($);
        }
    }

}
