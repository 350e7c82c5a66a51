package com.valsanor.meizhuang.app;

import com.valsanor.meizhuang.app.core.api.CategoryApi;
import com.valsanor.meizhuang.app.core.api.WalletApi;
import com.valsanor.meizhuang.app.core.impl.CategoryApiImpl;
import com.valsanor.meizhuang.app.core.impl.TaskApi;
import com.valsanor.meizhuang.app.core.impl.WalletApiImpl;
import com.valsanor.meizhuang.api.account.AccountApi;
import com.valsanor.meizhuang.app.service.api.ArticleApi;
import com.valsanor.meizhuang.app.service.api.CoinApi;
import com.valsanor.meizhuang.app.service.api.CollectionApi;
import com.valsanor.meizhuang.app.service.api.ConfigApi;
import com.valsanor.meizhuang.app.service.api.LessonApi;
import com.valsanor.meizhuang.app.service.api.OrderApi;
import com.valsanor.meizhuang.app.service.api.PageApi;
import com.valsanor.meizhuang.app.service.api.PayApi;
import com.valsanor.meizhuang.app.service.api.ResourceApi;
import com.valsanor.meizhuang.app.service.api.SlideApi;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.app.service.impl.AccountApiImpl;
import com.valsanor.meizhuang.app.service.impl.ArticleApiImpl;
import com.valsanor.meizhuang.app.service.impl.CoinApiImpl;
import com.valsanor.meizhuang.app.service.impl.CollectionApiImpl;
import com.valsanor.meizhuang.app.service.impl.ConfigApiImpl;
import com.valsanor.meizhuang.app.service.impl.LessonApiImpl;
import com.valsanor.meizhuang.app.service.impl.OrderApiImpl;
import com.valsanor.meizhuang.app.service.impl.PageApiImpl;
import com.valsanor.meizhuang.app.service.impl.PayApiImpl;
import com.valsanor.meizhuang.app.service.impl.ResourceApiImpl;
import com.valsanor.meizhuang.app.service.impl.SlideApiImpl;
import com.valsanor.meizhuang.app.service.impl.UserApiImpl;

import m.query.main.MQManager;

public class ServiceFactory {
    MQManager manager;

    public static ServiceFactory create(MQManager manager){
        ServiceFactory factory = new ServiceFactory();
        factory.manager = manager;
        return factory;
    }

    public TaskApi getTaskApi() {
        return new TaskApi(this.manager);
    }

    public CategoryApi getCategoryApi() {
        return new CategoryApiImpl(this.manager);
    }

    public LessonApi getLessonApi() {
        return new LessonApiImpl(this.manager);
    }

    public ArticleApi getArticleApi() {
        return new ArticleApiImpl(manager);
    }

    public SlideApi getSlideApi() {
        return new SlideApiImpl(this.manager);
    }

    public WalletApi getWalletApi() {
        return new WalletApiImpl(this.manager);
    }

    public AccountApi getAccountApi() {
        return new AccountApiImpl(this.manager);
    }

    public ConfigApi getConfigApi() {
        return new ConfigApiImpl(manager);
    }

    public CoinApi getCoinApi() {
        return new CoinApiImpl(this.manager);
    }

    public CollectionApi getCollectionApi() {
        return new CollectionApiImpl(manager);
    }

    public OrderApi getOrderApi() {
        return new OrderApiImpl(manager);
    }

    public UserApi getUserApi() {
        return new UserApiImpl(this.manager);
    }

    public ResourceApi getResourceApi() {
        return new ResourceApiImpl(this.manager);
    }

    public PageApi getPageApi() {
        return new PageApiImpl(manager);
    }

    public PayApi getPayApi() {
        return new PayApiImpl(manager);
    }
}
