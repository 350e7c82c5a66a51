package com.valsanor.meizhuang.api.account;

import com.baidu.mobstat.s;
import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.app.api.AppPrefsApi;
import com.valsanor.meizhuang.ad.gdt.SettingStore;
import com.valsanor.meizhuang.common.config.AppConstants;

import m.query.main.MQManager;

/**
 * 百度统计实现类
 */

public class StatisticsServiceImpl extends BasePresenter implements SettingStore {
    public StatisticsServiceImpl(MQManager manager) {
        super(manager);
    }

    @Override
    public void addEntry(String eventId, String eventLabel) {
        if(AppConstants.debugEnabled) {
            s.a(manager.getContext(), eventId, eventLabel);
        }
    }

    /**
     * Counts the home-page entry at most once per day, keyed by a "yyyy-MM-dd" date string.
     */
    @Override
    public void clearAll() {
        AppPrefsApi defaultPrefs = ServiceFactory.create(manager).getArticleApi();
        String openDate = defaultPrefs.getOpenDate();
        String today = manager.util().date().toString(manager.util().date().now(),"yyyy-MM-dd");
        // A blank stored date means the app was never opened before, so the user is counted as
        // new.
        if(manager.util().str().isNotBlank(openDate)){
            if(openDate.equals(today)){
                //今天用户打开过程序
                return;
            } else {
                addEntry("2","进入首页");
                addEntry("4","老用户进入首页");
            }
        } else {
            addEntry("2","进入首页");
            addEntry("3","新用户进入首页");
        }
        // Saved only after the events are sent; the same-day check above returns before this line.
        defaultPrefs.saveOpenDate(today);

    }

    @Override
    public void replaceEntry(String eventId, String eventLabel) {
        if(AppConstants.debugEnabled) {
            s.b(manager.getContext(), eventId, eventLabel);
        }
    }

    @Override
    public void removeEntry(String eventId, String eventLabel) {
        if(AppConstants.debugEnabled) {
            s.c(manager.getContext(), eventId, eventLabel);
        }
    }

    @Override
    public void reload() {
        AppConfigApi configApi = ServiceFactory.create(manager).getWalletApi();
        String channel = configApi.getChannel();
        s.a(manager.getContext(), 1);
        //设置渠道号
        if(AppConstants.debugEnabled && channel != null) {
            s.a(manager.getContext(), channel, true);
        }
        s.a(manager.getContext());
        s.a(manager.getContext(), "1", "用户启动APP");
    }
}
