/*
 * Hands out API service objects that all share the MQManager passed to create. Nothing is cached:
 * each create call builds a new factory and each getter constructs a fresh implementation, so
 * state kept inside a service does not carry over between calls. Several interfaces are served by
 * differently named implementations, and AccountApi is returned both as itself and as UserApi.
 */
package com.valsanor.meizhuang.app;

import com.valsanor.meizhuang.ad.gdt.SlideApi;
import com.valsanor.meizhuang.ad.gdt.TaskApi;
import com.valsanor.meizhuang.ad.gdt.WalletApi;
import com.valsanor.meizhuang.ad.gdt.CollectionApi;
import com.valsanor.meizhuang.ad.gdt.PostApi;
import com.valsanor.meizhuang.ad.gdt.ShareApi;
import com.valsanor.meizhuang.ad.gdt.ResourceApi;
import com.valsanor.meizhuang.ad.gdt.CustomerServiceApi;
import com.valsanor.meizhuang.ad.gdt.AdApi;
import com.valsanor.meizhuang.ad.gdt.StatisticsApi;
import com.valsanor.meizhuang.ad.gdt.LessonApi;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.api.account.AccountApi;
import com.valsanor.meizhuang.api.account.LessonServiceImpl;
import com.valsanor.meizhuang.api.account.CollectionServiceImpl;
import com.valsanor.meizhuang.api.account.ContentServiceImpl;
import com.valsanor.meizhuang.api.account.WalletServiceImpl;
import com.valsanor.meizhuang.api.account.SlideServiceImpl;
import com.valsanor.meizhuang.api.account.QqServiceImpl;
import com.valsanor.meizhuang.api.account.ResourceServiceImpl;
import com.valsanor.meizhuang.api.account.ShareServiceImpl;
import com.valsanor.meizhuang.api.account.StatisticsServiceImpl;
import com.valsanor.meizhuang.api.account.TaskServiceImpl;
import com.valsanor.meizhuang.api.account.AdServiceImpl;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.app.api.AppPrefsApi;
import com.valsanor.meizhuang.app.impl.AppConfigManager;
import com.valsanor.meizhuang.app.impl.AppPrefsManager;
import com.valsanor.meizhuang.app.impl.WebJsBridge;

import m.query.main.MQManager;

public class ServiceFactory {
    /**
     * Package-private and set only by create; a factory built with the implicit public constructor
     * keeps it null and passes null to every service.
     */
    MQManager manager;

    /**
     * Static entry point used by presenters; for example, BasePresenter.request calls
     * create(manager).getAccountApi() for every request to obtain the token.
     */
    public static ServiceFactory create(MQManager manager){
        ServiceFactory factory = new ServiceFactory();
        factory.manager = manager;
        return factory;
    }

    public SlideApi getSlideApi() {
        return new SlideServiceImpl(this.manager);
    }

    public PostApi getPostApi() {
        // PostApi is implemented by ContentServiceImpl, not by a class named after posts.
        return new ContentServiceImpl(this.manager);
    }

    public LessonApi getLessonApi() {
        return new LessonServiceImpl(this.manager);
    }

    public AppPrefsApi getAppPrefsApi() {
        return new AppPrefsManager(manager);
    }

    public StatisticsApi getStatisticsApi() {
        return new StatisticsServiceImpl(this.manager);
    }

    public AppConfigApi getAppConfigApi() {
        return new AppConfigManager(this.manager);
    }

    /**
     * Returns a new instance on each call, so each token lookup in BasePresenter.request goes
     * through its own AccountApi object.
     */
    public AccountApi getAccountApi() {
        return new AccountApi(this.manager);
    }

    public WebJsBridge getJsBridge() {
        return new WebJsBridge(manager);
    }

    public CollectionApi getCollectionApi() {
        return new CollectionServiceImpl(this.manager);
    }

    public ResourceApi getResourceApi() {
        return new ResourceServiceImpl(manager);
    }

    public ShareApi getShareApi() {
        return new ShareServiceImpl(manager);
    }

    public TaskApi getTaskApi() {
        return new TaskServiceImpl(this.manager);
    }

    public WalletApi getWalletApi() {
        return new WalletServiceImpl(this.manager);
    }

    public CustomerServiceApi getCustomerServiceApi() {
        return new QqServiceImpl(manager);
    }

    public AdApi getAdApi() {
        return new AdServiceImpl(manager);
    }

    /**
     * Same class as getAccountApi, typed as UserApi; the two calls still yield separate instances.
     */
    public UserApi getUserApi() {
        return new AccountApi(manager);
    }
}
