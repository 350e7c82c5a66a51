/*
 * Declares the app-level services for configuration and platform actions: loading, caching and
 * refreshing the remote app config, reading the store channel, requesting runtime permissions, and
 * opening links in the system or in-app browser.
 */
package com.valsanor.meizhuang.app.api;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.AppConfig;

public interface AppConfigApi {

    /**
     * 转跳并打开系统应用
     * */
    void openExternalUrl(String uri);

    /**
     * 刷新配置
     * */
    void refresh(boolean hasDynamicConfig, ResultCallback callback);

    /**
     * 请求动态权限
     */
    void requestPermissions(String[] permissions, ResultCallback callback);

    /**
     * 获取 Channel
     * */
    String getChannel();

    /**
     * 打开网页
     * */
    void openUrl(String url);

    /**
     * 获取应用配置
     * */
    AppConfig getAppConfig();

    /**
     * 获取应用配置
     * */
    void loadAppConfig(ResultCallback callback);


}
