/*
 * AdApi implementation that always reports itself ready and does nothing on reset; it keeps no
 * state beyond the manager handed to BasePresenter.
 */
package com.valsanor.meizhuang.api.account;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.ad.gdt.AdApi;

import m.query.main.MQManager;

public class AdServiceImpl extends BasePresenter implements AdApi {

    public AdServiceImpl(MQManager manager) {
        super(manager);
    }

    /**
     * 服务是否启动
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * 服务启动
     */
    @Override
    public void reset() {

    }
}
