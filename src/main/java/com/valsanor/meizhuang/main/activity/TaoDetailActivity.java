/*
 * Shows a product post fetched by the id that open passes in, with its price, struck original
 * price, coupon and HTML description, plus a buy button. onInit hides the loading overlay, sets
 * the nav bar and calls loadData. On success, loadData records a hit, replaces model and calls
 * inView, which fills the views and attaches the buy handler. The buy handler copies the coupon
 * code, shows the overlay and launches another installed app by package name. onResume hides the
 * overlay again when the user comes back.
 */
package com.valsanor.meizhuang.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.common.config.AppConstants;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.Post;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TaoDetailActivity extends BaseMainActivity {

    private static final String KEY_ID = "KEY_ID";

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so a normal
     * return means it is present.
     */
    private boolean isAppInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @MQBindElement(R.id.rl_taobao_loading)
    ProElement rlTaobaoLoading;
    @MQBindElement(R.id.iv_image)
    ProElement ivImage;
    @MQBindElement(R.id.tv_click)
    ProElement tvClick;
    @MQBindElement(R.id.tv_titile)
    ProElement tvTitile;
    @MQBindElement(R.id.tv_price)
    ProElement tvPrice;
    @MQBindElement(R.id.rl_buy)
    ProElement rlBuy;
    @MQBindElement(R.id.wv_tao_detail)
    ProElement wvTaoDetail;
    @MQBindElement(R.id.tv_old_price)
    ProElement tvOldPrice;
    @MQBindElement(R.id.tv_quan)
    ProElement tvQuan;

    Post model;

    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, TaoDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    /**
     * Returns the id stored by open, or null if that extra is absent.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    void inView() {
        ivImage.loadImageFadeIn(model.getCoverImage());
        tvTitile.text(model.getTitle());
        tvClick.text("浏览量 " + model.getHits() + "次");
        tvPrice.text(model.getPriceInfo().getProductPrice());

        String html = $.assetsFile("detail.html")
                .replace("{CONTENT}", model.getContent());

        wvTaoDetail.webResponsive();
        wvTaoDetail.webJSInterface(ServiceFactory.create($).getJsBridge(), AppConstants.appName);
        wvTaoDetail.webLoadHtml(html);

        // setPaintFlags replaces all paint flags of the TextView with this single strike-through
        // flag.
        tvOldPrice.toTextView().setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.text("¥" + model.getPriceInfo().getProductOriginalPrice());
        tvOldPrice.visible(View.VISIBLE);
        tvQuan.text(model.getPriceInfo().getCoupon() + "元");

        rlBuy.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // The coupon code is copied before the install check, so it lands on the clipboard
                // even when the app is missing.
                $.clipboardText(model.getPriceInfo().getCouponCode());
                PackageManager pm = getPackageManager();
                if (isAppInstalled("com.taobao.taobao")) {
                    // The overlay stays visible after the other app opens, until onResume hides
                    // it.
                    rlTaobaoLoading.visible(View.VISIBLE);
                    Intent intent = pm.getLaunchIntentForPackage("com.taobao.taobao");
                    startActivity(intent);
                } else {
                    $.toast("抱歉，您没有安装淘宝客户端，无法享受优惠");
                }
            }
        });
    }

    void loadData() {
        $.openLoading();
        final String id = getId();
        ServiceFactory.create($).getPostApi().loadDetail(id, true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    // The hit is recorded only after a successful load; the count shown comes from
                    // the model fetched before that call.
                    ServiceFactory.create($).getPostApi().addHit(id);

                    $.closeLoading();
                    model = result.getData(Post.class);
                    model.setManager($);
                    inView();
                } else {
                    // A failed load shows the message and closes the screen.
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onInit() {
        rlTaobaoLoading.visible(View.GONE);
        // Registers a do-nothing tap handler on the overlay, so tapping it has no effect.
        rlTaobaoLoading.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {

            }
        });
        showNavBar("商品详情", true);

        loadData();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_tao_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the overlay that the buy handler showed before launching the other app.
        rlTaobaoLoading.visible(View.GONE);
    }
}
