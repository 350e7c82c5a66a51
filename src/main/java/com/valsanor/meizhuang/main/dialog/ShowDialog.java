/*
 * Shows a dialog that can't be cancelled and asks the user to watch an ad. Its wording, and
 * whether a VIP button appears, depend on the app config's review flag. A five-second countdown
 * shows the seconds left on the close element. Only when the countdown finishes does that element
 * get a click handler, which notifies the registered OnCloseListener, if any, and dismisses the
 * dialog.
 */
package com.valsanor.meizhuang.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.CoinChangeActivity;
import com.valsanor.meizhuang.model.data.AppConfig;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class ShowDialog extends BaseDialog {

    @MQBindElement(R.id.tv_description)
    ProElement tvDescription;
    @MQBindElement(R.id.rl_main)
    ProElement rlMain;
    @MQBindElement(R.id.tv_kt_vip)
    ProElement tvKtVip;
    @MQBindElement(R.id.tv_close)
    ProElement tvClose;

    public ShowDialog(Context ctx) {
        super(ctx, R.style.CommonDialog);
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With cancelling off, the back key and outside taps don't close the dialog, so the close
        // element is the way out once the countdown ends.
        setCancelable(false);

        // 温馨提示
        AppConfig appConfig = ServiceFactory.create($).getAppConfigApi().getAppConfig();

        // A null config falls to the else branch, so the VIP button is shown unless a config
        // exists and reports review mode.
        if (appConfig != null && appConfig.isReview()) {
            tvKtVip.visible(View.GONE);
            tvDescription.text("温馨提示：我们的软件需要收入才能源源不断地为广大用户提供免费视频课程资源，麻烦您看一会儿广告，谢谢您的谅解和支持！");
        } else {
            tvKtVip.visible(View.VISIBLE);

            tvKtVip.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement e) {
                    UserApi userApi = ServiceFactory.create($).getUserApi();
                    // requireLogin acts as a gate: the coin change screen opens only when it
                    // returns true.
                    if (userApi.requireLogin()) {
                        CoinChangeActivity.open($.getActivity(BaseActivity.class));
                    }
                }
            });

            tvDescription.text("温馨提示：我们的软件需要收入才能源源不断地为广大用户提供免费视频课程资源，麻烦您看一会儿广告，谢谢您的谅解和支持！您也可以开通VIP，享受无广告特权，并有海量炒股秘籍免费下载！");
        }
        // 温馨提示


        // 关闭广告
        new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so with 4300 ms left l is 4 and the label
                // shows 5; adding one keeps the label from reading 0 while time still remains.
                long l = millisUntilFinished / 1000;
                tvClose.text((l + 1) + "后可关闭广告");
            }

            @Override
            public void onFinish() {
                tvClose.text("关闭广告");
                // The click handler is attached only here, so taps on the close element before the
                // countdown ends do nothing in this code.
                tvClose.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement e) {

                        // The listener is optional; without one the dialog still dismisses.
                        if (onCloseListener != null) {
                            onCloseListener.onClose();
                        }

                        dismiss();
                    }
                });
            }

        }.start();
        // 关闭广告

    }

    /**
     * Set through setOnCloseListener and read only when the close element is tapped, so it may be
     * set after the dialog is shown.
     */
    OnCloseListener onCloseListener;

    public interface OnCloseListener {
        void onClose();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }
}
