/*
 * Exposes native actions to JavaScript running in the app's WebView. Page load callbacks stop the
 * pull-to-refresh layout of WebBrowserActivity and show error text, and other calls open the
 * login, article, resource, lesson, in-app browser and image viewer screens. JavaScript interface
 * methods are invoked on a WebView background thread, not the UI thread. The load callbacks and
 * login therefore hand their work to an event listener that they register and fire at once, rather
 * than doing it inside the bridge method.
 */
package com.valsanor.meizhuang.app.impl;

import android.webkit.JavascriptInterface;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.api.AppConfigApi;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.LoginActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.main.activity.WebBrowserActivity;

import java.util.ArrayList;

import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQJavaScriptManager;

public class WebJsBridge extends MQJavaScriptManager {

    /**
     * The field initializer runs after the superclass constructor has stored $, so it can use $
     * here.
     */
    AppConfigApi configApi = ServiceFactory.create($).getAppConfigApi();

    public WebJsBridge(MQManager $) {
        super($);
    }

    /**
     * H5 通知加载完成
     * */
    @JavascriptInterface
    public void loadDone() {
        // Each load callback and login registers its listener under the same event name just
        // before firing it. The null check skips the work when no WebBrowserActivity is returned.
        $.setEvent("", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption e) {
                WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);
                if (activity != null) {
                    activity.getWebLayout()
                            .refreshLoadMoreStop();
                }
            }
        });
        $.fireEvent("",true);
    }

    /**
     * H5 通知加载失败
     * */
    @JavascriptInterface
    public void loadError(final String message) {
        // Both the load-more and the refresh indicators are stopped before the message is shown.
        // loadDone and loadSuccess stop only load-more.
        $.setEvent("", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption e) {
                WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);
                if (activity != null) {
                    activity.getWebLayout()
                            .refreshLoadMoreStop();
                    activity.getWebLayout()
                            .refreshStop();
                    showLoadError(message);
                }
            }
        });
        $.fireEvent("",true);
    }

    /**
     * H5 通知加载完成
     * */
    @JavascriptInterface
    public void loadSuccess() {
        $.setEvent("", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption e) {
                WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);
                if (activity != null) {
                    activity.getWebLayout()
                            .refreshLoadMoreStop();
                }
            }
        });
        $.fireEvent("",true);
    }

    /**
     * 在应用内打开页面
     * */
    @JavascriptInterface
    public void openUrlInApp(String pageUrl) {
        configApi.openUrl(pageUrl);
    }

    /**
     * 执行应用登录逻辑
     * */
    @JavascriptInterface
    public void login() {
        $.setEvent("", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption e) {
                LoginActivity.open($.getActivity(BaseActivity.class));
            }
        });
        $.fireEvent("",true);
    }

    /**
     * 执行文章详细
     * */
    @JavascriptInterface
    public void article(String articleId) {
        // Unlike login, article, file and lesson open their screens straight from the bridge
        // thread, without going through an event.
        ArticleDetailActivity.open($.getActivity(BaseActivity.class),articleId);
    }

    /**
     * 打开资源页面
     * */
    @JavascriptInterface
    public void file(String fileUrl) {
        ResourceActivity.open($.getActivity(BaseActivity.class),fileUrl);
    }

    /**
     * 执行视频播放
     * */
    @JavascriptInterface
    public void lesson(String lessonId) {
        LessonPlayerActivity.open($.getActivity(BaseActivity.class),lessonId);
    }


    /**
     * 执行原生事件
     * */
    @JavascriptInterface
    public void fireEvent(String eventName) {
        // The page supplies the event name, so it can fire any native event by name.
        $.fireEvent(eventName);
    }

    /**
     * 执行图片查看
     * */
    @JavascriptInterface
    public void showImage(String imageList, int position) {

        // The list is comma-separated and position indexes into it, so "a.jpg,b.jpg" with position
        // 1 selects b.jpg.
        String[] images = imageList.split(",");
        ArrayList<String> imgs = new ArrayList<>();
        for (String image: images) {
            imgs.add(image);
        }
        // The builder uses the manager's current activity as its context.
        new com.awen.photo.photopick.controller.PhotoPagerConfig.Builder(
                $.getActivity()
        ).setBigImageUrls(imgs)
                .setPosition(position)
                .setSavaImage(true)
                .build();
    }


    /**
     * The same message goes to both the refresh header and the load-more footer.
     */
    void showLoadError(String message) {
        showHeaderMessage(message);
        showFooterMessage(message);
    }


    void showHeaderMessage(String message) {
        // Any failure, such as a missing or differently typed header view, is caught and printed,
        // so it does not escape the event listener.
        try {
            WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);
            if(activity!=null){
                XRefreshView view = activity.getWebLayout().toView(XRefreshView.class);
                XRefreshViewHeader layout = view.getCustomHeaderView(XRefreshViewHeader.class);
                layout.setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does the same as showHeaderMessage, but for the footer view.
     */
    void showFooterMessage(String message) {
        try {
            WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);
            if(activity!=null){
                XRefreshView view = activity.getWebLayout().toView(XRefreshView.class);
                XRefreshViewFooter layout = view.getCustomFooterView(XRefreshViewFooter.class);
                layout.setMessage(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
