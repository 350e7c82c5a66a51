/*
 * Shows one coin-recharge order and lets the user pay it with Alipay. open puts the order id into
 * the launch intent, and getOrderId reads it back in onInit. onInit loads the order details
 * through the wallet API behind a loading indicator. Only after a successful load does it wire the
 * copy-voucher, pay and contact-support click handlers to the loaded order. A successful payment
 * fires the "CoinRechargeActivityGoldInfoReload" event that CoinRechargeActivity listens for, then
 * closes this screen.
 */
package com.valsanor.meizhuang.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.Order;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.pay.PayHelper;
import com.valsanor.meizhuang.pay.PayResult;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * 支付宝充值金币
 */
public class CoinOrderActivity extends BaseMainActivity {

    /**
     * Intent extra key: open writes it and getOrderId reads it, so both must use this same
     * constant.
     */
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID"; // key orderid

    @MQBindElement(R.id.tv_service_customer_qq)
    ProElement tvServiceCustomerQQ;

    @MQBindElement(R.id.tv_copy_orderid)
    ProElement tvCopyOrderid;

    @MQBindElement(R.id.tv_description)
    ProElement tvDescription;

    @MQBindElement(R.id.tv_pay_alipay)
    ProElement tvPayAlipay;

    @MQBindElement(R.id.tv_orderid)
    ProElement tvOrderid;

    /**
     * 判断是否安装支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Builds a view intent for the alipays scheme and asks the package manager whether any
        // installed activity can handle it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        // resolveActivity returns null when no app handles the scheme. A false result makes the
        // pay button show a toast instead of starting payment.
        return componentName != null;
    }

    public String getOrderId() {
        // Returns null if the activity was started without open's extra, and that null goes
        // straight to loadDetail.
        return getIntent().getStringExtra(KEY_ORDER_ID);
    }

    /**
     * 打开
     */
    public static void open(BaseActivity activity, String orderId) {
        Intent intent = new Intent(activity, CoinOrderActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        activity.startActivityAnimate(intent);
    }

    @Override
    protected void onInit() {
        showNavBar("金币充值", true);
        // The loading indicator opened here is closed at the start of the callback on both the
        // success and the failure path.
        $.openLoading();

        ServiceFactory.create($).getWalletApi().loadDetail(getOrderId(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();

                if (result.isSuccess()) {

                    // orderModel is final so the three click listeners below can capture it. They
                    // act on this loaded order's id, not on the intent extra.
                    final Order orderModel = result.getData(Order.class);
                    tvDescription.text("您正在" + orderModel.getTitle() + "，需要支付" + orderModel.getPrice() + "元");
                    tvOrderid.text(orderModel.getOrderId());
                    tvCopyOrderid.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement view) {
                            // 点击充值凭证
                            ServiceFactory.create($).getStatisticsApi().onEvent("707", "点击复制充值凭证");
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            cm.setPrimaryClip(ClipData.newPlainText("Label", orderModel.getOrderId()));
                            $.toast("充值凭证复制成功，请尽快发送给客服处理！");
                        }
                    });

                    tvPayAlipay.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement view) {

                            if (checkAliPayInstalled($.getContext())) {
                                PayHelper payHelper = new PayHelper($);
                                payHelper.startPay(orderModel.getOrderId());
                                payHelper.setPayListener(new PayHelper.PayListener() {
                                    @Override
                                    public void onFinish(int status, PayResult result) {
                                        // Status 1 is success, 0 is failure and -1 is cancel. Any
                                        // other value falls through every branch and shows
                                        // nothing.
                                        if (status == 1) {
                                            // This name must match the one CoinRechargeActivity
                                            // registers with $.setEvent, or its gold display will
                                            // not reload.
                                            $.fireEvent("CoinRechargeActivityGoldInfoReload");
                                            $.toast("充值成功");
                                            finish();
                                        } else if (status == 0) {
                                            $.toast("支付失败，请重试");
                                        } else if (status == -1) {
                                            $.toast("取消支付");
                                        }
                                    }
                                });
                            } else {
                                $.toast("检测到您没有安装支付宝，无法使用支付宝付款。");
                            }

                        }
                    });

                    tvServiceCustomerQQ.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement view) {
                            // 点击金币充值页面联系客服
                            ServiceFactory.create($).getStatisticsApi().onEvent("708", "点击金币充值页面联系客服");

                            // 联系客服
                            ServiceFactory.create($).getCustomerServiceApi().contactService();
                        }
                    });

                } else {
                    // On a failed load no click handlers are attached; the server message is shown
                    // and the screen closes.
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_order;
    }

}
