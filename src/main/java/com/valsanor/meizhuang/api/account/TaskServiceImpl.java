/*
 * Lists user tasks by type and reports completed task actions to the server. loadTasks and
 * reportTask both go through the inherited requestGet and unwrap its ApiResponse, checking the
 * transport result first and then the API success flag. The public methods only fix the type or
 * the action name. The task list is trimmed against the app config, so the "store_grade" rating
 * task stays only when that config is present and supports store review.
 */
package com.valsanor.meizhuang.api.account;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.TaskApi;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.Task;

import java.util.List;

import m.query.main.MQManager;

public class TaskServiceImpl extends BasePresenter implements TaskApi {

    UserApi accountApi = null;

    public TaskServiceImpl(MQManager query) {
        super(query);
        accountApi = ServiceFactory.create(manager).getUserApi();
    }

    void loadTasks(int type, ResultCallback callback) {
        // The type number goes into the URL; daily tasks use 1 and newbie tasks use 3.
        String url = manager.util().str().format(ApiUrls.taskList, type);
        requestGet(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ApiResponse response = result.getData(ApiResponse.class);
                    if (response.isSuccess()) {
                        List<Task> list = response.parseDataList(Task.class);
                        AppConfigApi app = ServiceFactory.create(manager).getAppConfigApi();
                        // Reads the already loaded config through getAppConfig with no request; a
                        // null config counts as no store-review support, so the rating task is
                        // removed.
                        AppConfig config = app.getAppConfig();
                        // 不支持应用商店评分时移除评分任务
                        if(config == null || !config.isSupportAppStoreReview()){
                            Task gradeTask = null;
                            // Removal waits until the loop ends so the list is not changed while
                            // it is iterated. Only the last task with the "store_grade" action is
                            // found and removed.
                            for (Task item : list) {
                                if(item.getAction().equals("store_grade")){
                                    gradeTask = item;
                                }
                            }
                            if(gradeTask != null){
                                list.remove(gradeTask);
                            }
                        }
                        sendValue(callback, list);
                    } else {
                        sendError(callback, response.getMessage());
                    }
                } else {
                    sendError(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void reportTask(String action, ResultCallback callback) {
        // The action name goes into the URL, and on success the callback value is the server's
        // message text.
        String url = manager.util().str().format(ApiUrls.doTask, action);
        requestGet(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ApiResponse response = result.getData(ApiResponse.class);
                    if (response.isSuccess()) {
                        sendValue(callback, response.getMessage());
                    } else {
                        sendError(callback, response.getMessage());
                    }
                } else {
                    sendError(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void loadDailyTasks(ResultCallback callback) {
        loadTasks(1, callback);
    }

    @Override
    public void loadNewbieTasks(ResultCallback callback) {
        loadTasks(3, callback);
    }

    @Override
    public void rewardAppRating(ResultCallback callback) {
        // Reports the same "store_grade" action that loadTasks drops when store review is not
        // supported.
        reportTask("store_grade", callback);
    }

}
