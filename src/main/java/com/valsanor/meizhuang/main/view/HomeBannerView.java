/*
 * Fetches slide items from the slide API and shows them in a Banner widget whose height follows
 * the screen width. Loading starts in the constructor, right after the layout is inflated and
 * slider is bound, and load can be called again to refresh. Each slide's image comes from its
 * SlideItem. A tap logs a statistics event and then routes on the slide's url string: fixed
 * keywords open app screens, and a prefix followed by an underscore and an id opens a detail
 * screen. Any other non-blank url goes to the app config API.
 */
package com.valsanor.meizhuang.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.CoinChangeActivity;
import com.valsanor.meizhuang.main.activity.CoinTaskActivity;
import com.valsanor.meizhuang.main.activity.LessonListActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.MainTabActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.model.data.SlideItem;

import java.util.List;

import m.query.annotation.MQBindElement;

public class HomeBannerView extends LinearLayout {

    @MQBindElement(R.id.slider)
    ProElement slider;
    /**
     * Element wrapping this view; it is the root for inflation, binding and every service call
     * below.
     */
    ProElement $ = new ProElement(this);

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation and binding must come before load, which writes to slider.
        $.layoutInflateResId(R.layout.view_home_banner, $);
        $.binder(this);

        // This two-argument constructor is the only one, so every instance starts exactly one load
        // when it is built.
        load();
    }

    public void load() {
        ServiceFactory.create($).getSlideApi().loadSlides(new ResultCallback() {
            @Override
            public void onResult(final ApiResult result) {
                // There is no failure branch, so an earlier banner stays as it was when a refresh
                // fails.
                if (result.isSuccess()) {

                    // The payload is taken as a raw List and treated as SlideItem elements. The
                    // casts in displayImage and the list reads in the click handler fail if the
                    // API returns other types.
                    final List<SlideItem> sliderModels = result.getData(List.class);

                    // Height is the display width divided by 2.5, then truncated. For example, a
                    // display 1080 pixels wide gives a 432-pixel banner.
                    slider.height((int) ($.displaySize().getWidth() / 2.5f));
                    slider.toView(Banner.class)
                            .setImages(sliderModels)
                            .setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    // The banner hands back each element of the list given to
                                    // setImages as path, which is why it can be cast to SlideItem
                                    // here.
                                    SlideItem model = (SlideItem) path;
                                    $.element(imageView).loadImageFadeIn(model.getImage());
                                }
                            })
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    ServiceFactory.create($).getStatisticsApi().onEvent("7", "点击首页BANNER");

                                    // position indexes the same list that was given to setImages,
                                    // captured as final for this listener.
                                    SlideItem model = sliderModels.get(position);
                                    // The exact match for lessonlist is checked before the lesson
                                    // prefix below, which lessonlist would otherwise also satisfy.
                                    if (model.getUrl().equals("lessonlist")) {
                                        LessonListActivity.open($.getActivity(BaseActivity.class));
                                    } else if (model.getUrl().indexOf("post") == 0) {
                                        // A url such as post_123 splits into post and 123, so 123
                                        // becomes the post id. post_12_3 still yields 12, and a
                                        // bare post has no second part and opens nothing.
                                        String[] urlPaths = model.getUrl().split("_");
                                        if (urlPaths != null) {
                                            if (urlPaths.length >= 2) {
                                                String postId = urlPaths[1];
                                                ArticleDetailActivity.open($.getActivity(BaseActivity.class), postId);
                                            }
                                        }
                                    } else if (model.getUrl().indexOf("file") == 0) {
                                        // Same split rule as the post case: file_7 passes 7 to
                                        // ResourceActivity.
                                        String[] urlPaths = model.getUrl().split("_");
                                        if (urlPaths != null) {
                                            if (urlPaths.length >= 2) {
                                                String fileId = urlPaths[1];
                                                ResourceActivity.open($.getActivity(BaseActivity.class), fileId);
                                            }
                                        }

                                    } else if (model.getUrl().indexOf("lesson") == 0) {
                                        // Same rule again for lessons: the second part of the
                                        // split goes to the player screen.
                                        String[] urlPaths = model.getUrl().split("_");
                                        if (urlPaths != null) {
                                            if (urlPaths.length >= 2) {
                                                String lessonId = urlPaths[1];
                                                LessonPlayerActivity.open($.getActivity(BaseActivity.class), lessonId);
                                            }
                                        }
                                    } else if (model.getUrl().equals("vip")) {
                                        // For vip and task, a signed-out user gets no response to
                                        // the tap.
                                        if (ServiceFactory.create($).getUserApi().isLoggedIn()) {
                                            CoinChangeActivity.open($.getActivity(BaseActivity.class));
                                        }
                                    } else if (model.getUrl().equals("task")) {
                                        if (ServiceFactory.create($).getUserApi().isLoggedIn()) {
                                            CoinTaskActivity.open($.getActivity(BaseActivity.class));
                                        }
                                    } else if (model.getUrl().equals("jiqiao")) {
                                        // This only works when the host activity is
                                        // MainTabActivity; elsewhere the tap does nothing.
                                        if ($.getActivity() instanceof MainTabActivity) {
                                            $.getActivity(MainTabActivity.class).showJiqiao();
                                        }
                                    } else {
                                        // Blank urls open nothing; any other url goes to the
                                        // app config API.
                                        if ($.util().str().isNotBlank(model.getUrl())) {
                                            // a leading "B" selects the other way of opening the link
                                            if (model.getUrl().indexOf("B") == 0) {
                                                // Strips only the first character, so Babc passes
                                                // abc to openExternalUrl.
                                                String url = model.getUrl().substring(1, model.getUrl().length());
                                                ServiceFactory.create($).getAppConfigApi().openExternalUrl(url);
                                            } else {
                                                ServiceFactory.create($).getAppConfigApi().openUrl(model.getUrl());
                                            }
                                        }
                                    }
                                }
                            })
                            .start();
                }
            }
        });
    }
}
