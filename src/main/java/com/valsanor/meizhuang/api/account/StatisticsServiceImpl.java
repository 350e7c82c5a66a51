/*
 * Forwards analytics events to StatService and records the first entry to the home screen each
 * day. onEvent, onEventStart and onEventEnd send only when AppConstants.debugEnabled is true.
 * start turns on exception logging, sets the channel under the same flag and always sends the
 * launch event. reportHomeEntry uses the open date saved in AppPrefsApi to tell new users from
 * returning ones.
 */
package com.valsanor.meizhuang.api.account;

import com.baidu.mobstat.StatService;
import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.app.api.AppPrefsApi;
import com.valsanor.meizhuang.ad.gdt.StatisticsApi;
import com.valsanor.meizhuang.common.config.AppConstants;

import m.query.main.MQManager;

/**
 * 百度统计实现类
 */

public class StatisticsServiceImpl extends BasePresenter implements StatisticsApi {
    public StatisticsServiceImpl(MQManager manager) {
        super(manager);
    }

    @Override
    public void onEvent(String eventId, String eventLabel) {
        if(AppConstants.debugEnabled) {
            StatService.onEvent(manager.getContext(), eventId, eventLabel);
        }
    }

    @Override
    public void reportHomeEntry() {
        AppPrefsApi defaultPrefs = ServiceFactory.create(manager).getAppPrefsApi();
        String openDate = defaultPrefs.getOpenDate();
        String today = manager.util().date().toString(manager.util().date().now(),"yyyy-MM-dd");
        // Example: with no saved date it sends events 2 and 3; with yesterday's date it sends 2
        // and 4; with today's date it sends nothing and skips the save.
        if(manager.util().str().isNotBlank(openDate)){
            if(openDate.equals(today)){
                //今天用户打开过程序
                return;
            } else {
                onEvent("2","进入首页");
                onEvent("4","老用户进入首页");
            }
        } else {
            onEvent("2","进入首页");
            onEvent("3","新用户进入首页");
        }
        // Saving today after the events are sent means any later entry on the same day returns
        // early.
        defaultPrefs.saveOpenDate(today);

    }

    @Override
    public void onEventStart(String eventId, String eventLabel) {
        if(AppConstants.debugEnabled) {
            StatService.onEventStart(manager.getContext(), eventId, eventLabel);
        }
    }

    @Override
    public void onEventEnd(String eventId, String eventLabel) {
        if(AppConstants.debugEnabled) {
            StatService.onEventEnd(manager.getContext(), eventId, eventLabel);
        }
    }

    @Override
    public void start() {
        AppConfigApi configApi = ServiceFactory.create(manager).getAppConfigApi();
        String channel = configApi.getChannel();
        StatService.setOn(manager.getContext(), StatService.EXCEPTION_LOG);
        //设置渠道号
        if(AppConstants.debugEnabled && channel != null) {
            StatService.setAppChannel(manager.getContext(), channel, true);
        }
        StatService.start(manager.getContext());
        // Sent directly rather than through onEvent, so the debugEnabled check does not apply to
        // the launch event.
        StatService.onEvent(manager.getContext(), "1", "用户启动APP");
    }
}
