/*
 * Starts a payment for an order: it posts the order id, pay type, app label and notify URL to the
 * coin-order endpoint, showing loading meanwhile, then passes the returned body to c_2.b on a new
 * thread. That call's result map comes back to the handler as message 1, which turns its status
 * into a code (1, -1 or 0) and calls the listener. A network failure reports code 0 with a null
 * PayResult. The listener field is static, so the last one set serves every instance.
 */
package com.valsanor.meizhuang.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.a.f.a.c_2;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class PayHelper extends BasePresenter {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the PayHelper, so
     * handleMessage runs there and not on the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {


                    // msg.obj is the map built on the worker thread; only messages with what 1
                    // carry it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 1 = paid, -1 = cancelled by the user, 0 = failed
                    int code = 0;
                    // Any other status, including null, leaves code at 0; for example "6001" gives
                    // -1 and an unknown status gives 0.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        code = 1;
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        code = -1;
                    }

                    // With no listener set, the outcome is dropped.
                    if (payListener != null) {
                        payListener.onFinish(code, payResult);
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Static: setPayListener on any instance replaces the listener for all, and both the handler
     * and startPay read this one field.
     */
    static PayListener payListener;
    MQManager mqManager;

    public interface PayListener {
        void onFinish(int code, PayResult payResult);
    }

    public PayHelper(MQManager mqManager) {
        this.mqManager = mqManager;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }


    public void startPay(final String orderId) {

        String url = ApiUrls.coinOrderUrl;
        // Loading is closed in both onFailure and onSuccess, before any worker thread starts.
        mqManager.openLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderId);
        map.put("paytype", "1");
        // The app field is the pay_app_name string resource with "Android" appended.
        map.put("app", mqManager.stringResId(R.string.pay_app_name) + "Android");
        map.put("notify", ApiUrls.alipayNotifyUrl);
        mqManager.post(url, map, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                mqManager.closeLoading();
                if (payListener != null) {
                    // Failure passes a null PayResult, so listeners must handle null when code is
                    // 0.
                    payListener.onFinish(0, null);
                }
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                mqManager.closeLoading();
                // The raw response body is used unchanged as the order string.
                final String orderInfo = result.getResult();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        c_2 alipay = new c_2(mqManager.getActivity());
                        Map<String, String> result = alipay.b(orderInfo,
                                true);

                        // The result returns through the handler because this code runs on the
                        // worker thread.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };

                // A new, unpooled thread is started for each payment.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });

    }
}
