package com.valsanor.meizhuang.app;

import com.valsanor.meizhuang.ad.gdt.FeedApi;
import com.valsanor.meizhuang.ad.gdt.ForumApi;
import com.valsanor.meizhuang.ad.gdt.ItemApi;
import com.valsanor.meizhuang.ad.gdt.PostApi;
import com.valsanor.meizhuang.ad.gdt.PostSubmitter;
import com.valsanor.meizhuang.ad.gdt.RangeLoader;
import com.valsanor.meizhuang.ad.gdt.Refreshable;
import com.valsanor.meizhuang.ad.gdt.Resettable;
import com.valsanor.meizhuang.ad.gdt.SettingStore;
import com.valsanor.meizhuang.ad.gdt.StatusUpdater;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.api.account.AccountApi;
import com.valsanor.meizhuang.api.account.AppInfoServiceImpl;
import com.valsanor.meizhuang.api.account.CollectionServiceImpl;
import com.valsanor.meizhuang.api.account.ContentServiceImpl;
import com.valsanor.meizhuang.api.account.ForumApiImpl;
import com.valsanor.meizhuang.api.account.MenuApi;
import com.valsanor.meizhuang.api.account.QqServiceImpl;
import com.valsanor.meizhuang.api.account.RewardApi;
import com.valsanor.meizhuang.api.account.ShareServiceImpl;
import com.valsanor.meizhuang.api.account.StatisticsServiceImpl;
import com.valsanor.meizhuang.api.account.StoreApi;
import com.valsanor.meizhuang.api.account.SwitchServiceImpl;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.app.api.AppPrefsApi;
import com.valsanor.meizhuang.app.impl.AppConfigManager;
import com.valsanor.meizhuang.app.impl.AppPrefsManager;
import com.valsanor.meizhuang.app.impl.WebJsBridge;

import m.query.main.MQManager;

public class ServiceFactory {
    MQManager manager;

    public static ServiceFactory create(MQManager manager){
        ServiceFactory factory = new ServiceFactory();
        factory.manager = manager;
        return factory;
    }

    public MenuApi getTaskApi() {
        return new MenuApi(this.manager);
    }

    public PostApi getCategoryApi() {
        return new ContentServiceImpl(this.manager);
    }

    public StatusUpdater getLessonApi() {
        return new AppInfoServiceImpl(this.manager);
    }

    public AppPrefsApi getArticleApi() {
        return new AppPrefsManager(manager);
    }

    public SettingStore getSlideApi() {
        return new StatisticsServiceImpl(this.manager);
    }

    public AppConfigApi getWalletApi() {
        return new AppConfigManager(this.manager);
    }

    public AccountApi getAccountApi() {
        return new AccountApi(this.manager);
    }

    public WebJsBridge getConfigApi() {
        return new WebJsBridge(manager);
    }

    public ItemApi getCoinApi() {
        return new CollectionServiceImpl(this.manager);
    }

    public RangeLoader getCollectionApi() {
        return new RewardApi(manager);
    }

    public PostSubmitter getOrderApi() {
        return new ShareServiceImpl(manager);
    }

    public FeedApi getUserApi() {
        return new StoreApi(this.manager);
    }

    public ForumApi getResourceApi() {
        return new ForumApiImpl(this.manager);
    }

    public Refreshable getPageApi() {
        return new QqServiceImpl(manager);
    }

    public Resettable getPayApi() {
        return new SwitchServiceImpl(manager);
    }

    public UserApi getShareApi() {
        return new AccountApi(manager);
    }

    public UserApi getUserService() {
        return new AccountApi(manager);
    }

    public ItemApi getItemApi() {
        return new CollectionServiceImpl(manager);
    }
}
