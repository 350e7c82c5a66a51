/*
 * Hosts the home screen sections and refreshes them together. Nothing is loaded in onInit. reload
 * asks the banner and both recommendation lists to load, then fetches the app config to decide
 * whether the file list may be shown.
 */
package com.valsanor.meizhuang.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.model.data.AppConfig;

import m.query.annotation.MQBindElement;
import m.query.widget.base.MQLinearLayout;

public class HomeContentView extends MQLinearLayout {

    @MQBindElement(R.id.banner)
    ProElement banner;
    @MQBindElement(R.id.hrv_lesson)
    ProElement hrvLesson;
    @MQBindElement(R.id.hrv_file)
    ProElement hrvFile;
    @MQBindElement(R.id.rv_entrance)
    ProElement rvEntrance;

    public HomeContentView(Context context) {
        super(context);
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }

    /**
     * This does nothing, so any refresh beyond what the child views do on their own needs an
     * explicit reload call.
     */
    @Override
    public void onInit() {

    }

    public void reload() {
        // The banner already loads once from its own constructor, so each reload sends one more
        // slide request.
        banner.toView(HomeBannerView.class).load();
        hrvLesson.toView(HomeRecommendView.class).load();

        hrvFile.toView(HomeRecommendView.class).load();
        // Hidden before the config request, so the file list never shows while the result is
        // pending even though its data is already loading.
        hrvFile.visible(View.GONE);

        // the file list is only shown when the config is loaded and not in review mode
        ServiceFactory.create($).getAppConfigApi().loadAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess() && !result.getData(AppConfig.class).isReview()) {
                    hrvFile.visible(View.VISIBLE);
                } else {
                    hrvFile.visible(View.GONE);
                }
            }
        });
    }

}
