/*
 * Initializes the third-party libraries once at process start and lends out one shared
 * video-caching proxy server. getProxy reaches the running instance through the application
 * context, so any Context can be passed in. onCreate runs the parent setup first, then the image
 * tool, the element class binding, the VM policy, the log switch, the Realm default config, the
 * downloader and MobSDK.
 */
package com.valsanor.meizhuang.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.StrictMode;

import com.awen.photo.Awen;
import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobSDK;
import com.valsanor.meizhuang.config.AppConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import m.query.application.MQApplication;

public class MainApplication extends MQApplication {

    public static HttpProxyCacheServer getProxy(Context context) {
        MainApplication application = (MainApplication) context.getApplicationContext();
        // The proxy is built on the first call and kept in the field, so later callers get the
        // same server.
        return application.proxy == null ? (application.proxy = application.newProxy()) : application.proxy;
    }

    private HttpProxyCacheServer proxy;

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 图片工具
        Awen.init(this);
        // 绑定实体类
        $.binderElementClass(ProElement.class);
        vmp();
        AppConfig.disableLog();
        Realm.init(this);
        // When the stored schema no longer matches the model classes, Realm deletes the database
        // file instead of migrating it, so stored data is lost on schema changes.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        FileDownloader.setup(this);
        MobSDK.init(this);

    }

    @TargetApi(18)
    void vmp() {
        // A policy built from a new builder replaces whatever VM policy was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

}
