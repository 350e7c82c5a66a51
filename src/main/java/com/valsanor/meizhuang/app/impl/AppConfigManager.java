/*
 * Fetches the app configuration from the server and keeps it in one static cache that every
 * instance shares. loadAppConfig builds the request URL from the app version and the channel, and
 * on success caches the parsed config before handing it to the callback. Later calls are answered
 * from the cache until refresh(true) clears it. Because getAppConfig only reads that cache, it
 * returns null until a load has succeeded.
 */
package com.valsanor.meizhuang.app.impl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.main.activity.WebBrowserActivity;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.AppConfig;

import m.query.activity.MQActivity;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class AppConfigManager extends BasePresenter implements AppConfigApi {

    public AppConfigManager(MQManager $) {
        super($);
    }

    @Override
    public void openExternalUrl(String uri) {
        Uri url = Uri.parse(uri);
        // ACTION_VIEW with the parsed URI lets the system choose the app that handles the scheme,
        // for example a browser for http links.
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        manager.startActivity(intent);
    }

    /**
     * Static, so the config outlives any single manager; null means it has not been loaded yet or
     * was cleared by refresh.
     */
    private static AppConfig cachedConfig;

    @Override
    public void refresh(boolean hasDynamicConfig, ResultCallback callback) {
        if (hasDynamicConfig) {
            cachedConfig = null;
        }
        loadAppConfig(callback);
    }

    @Override
    public void requestPermissions(String[] permissions, ResultCallback callback) {
        // The listener is set before the request is made, so the result cannot arrive before it
        // exists. It reacts only to request code 100, the code passed below, and decides from
        // grantResults[0] alone; a null or empty array is reported as an error.
        manager.getActivity(MQActivity.class).setActivityRequestPermissionsResult(new MQActivity.MQOnActivityRequestPermissionsResult() {
            @Override
            public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode == 100) {
                    if (grantResults != null && grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            callback.onResult(ApiResult.ofEmptySuccess());
                        } else {
                            callback.onResult(ApiResult.ofError(""));
                        }
                    } else {
                        callback.onResult(ApiResult.ofError(""));
                    }

                }
            }
        });
        // Below Android M permissions are granted at install time, so success is reported at once
        // without asking.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            manager.requestPermission(permissions,100);
        }else{
            callback.onResult(ApiResult.ofEmptySuccess());
        }
    }

    @Override
    public String getChannel() {
        String channel = manager.metaDataApplication("APPSTORE_CHANNEL");
        // If the manifest meta-data still holds the literal text {APPSTORE_CHANNEL}, the channel
        // is reported as empty.
        if (channel.equals("{APPSTORE_CHANNEL}")) {
            channel = "";
        }
        return channel;
    }

    @Override
    public void openUrl(String url) {
        Intent intent = new Intent(manager.getContext(), WebBrowserActivity.class);
        intent.putExtra("STRING_EXTRA_URL", url);
        manager.getActivity().startActivity(intent);
    }

    @Override
    public AppConfig getAppConfig() {
        return cachedConfig;
    }

    @Override
    public void loadAppConfig(ResultCallback callback) {
        if (cachedConfig == null) {

            String channel = getChannel();

            String v = manager.appVersion();

            String url = manager.util().str().format(ApiUrls.appConfig,
                    v, channel);

            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    sendDefault(callback);
                }

                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ApiResponse response = ApiResponse.parse(manager, result.getResult());
                    if (response.isSuccess()) {

                        // A successful response with no parseable data still caches a config built
                        // from the manager, so the cache is non-null after any success.
                        cachedConfig = response.parseData(AppConfig.class);

                        if (cachedConfig == null) {
                            cachedConfig = new AppConfig(manager);
                        }

                        sendValue(callback, cachedConfig);
                    } else {
                        // On an error response the cache stays null, so the next call fetches
                        // again.
                        sendError(callback, response.getMessage());
                    }
                }
            });
        } else {
            sendValue(callback, cachedConfig);
        }
    }
}
