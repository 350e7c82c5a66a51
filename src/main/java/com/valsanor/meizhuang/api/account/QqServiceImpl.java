/*
 * Opens a QQ chat with the customer-service number named in the app config. contactService checks
 * that a config exists and that the QQ app is installed, then starts a view intent through the
 * current BaseActivity; otherwise it only shows a toast.
 */
package com.valsanor.meizhuang.api.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.CustomerServiceApi;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.model.data.AppConfig;

import java.util.List;

import m.query.main.MQManager;

/**
 * 通过QQ联系客服
 */

public class QqServiceImpl extends BasePresenter implements CustomerServiceApi {

    public QqServiceImpl(MQManager manager) {
        super(manager);
    }

    @Override
    public void contactService() {
        AppConfig configData = ServiceFactory.create(manager).getAppConfigApi().getAppConfig();
        // A null config leaves no service number to use, so the user is only asked to retry.
        if(configData != null) {
            if (isQqInstalled()) {
                // The configured service number fills the {0} placeholder of the chat URI that the
                // installed QQ app is expected to open.
                Uri uri = Uri.parse(manager.util().str().format("mqqwpa://im/chat?chat_type=wpa&uin={0}", configData.getServiceQq()));
                Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                manager.getActivity(BaseActivity.class).startActivityAnimate(intents);
            } else {
                manager.toast("您没有安装QQ应用，安装后才可以联系客服");
            }
        } else {
            manager.toast("无法连接到QQ，请重试！");
        }
    }

    /**
     * 判断qq是否安装
     */
    private boolean isQqInstalled() {
        // Scans the installed-package list linearly for an exact package-name match, and a null
        // list counts as not installed.
        List<PackageInfo> pinfo = manager.getContext().getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }

            }
        }
        return false;
    }

}
