/*
 * Shows a web page or an HTML string inside a pull-to-refresh web layout that has a JavaScript
 * bridge attached. onInit reads the URL, HTML and title extras, wires the refresh, load-more,
 * title, image and link listeners, and then starts the first load through refreshUrl. Each in-app
 * navigation goes through href, which stores currentUrl and re-reads the URL's query to set pull
 * and load-more behaviour. currentUrl is shared state that later refreshes and enablePull read.
 * Back presses walk the web history before they close the screen.
 */
package com.valsanor.meizhuang.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.impl.WebJsBridge;
import com.valsanor.meizhuang.common.config.AppConfig;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.share.LogBuffer;

import java.util.Map;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.web.MQWebLayout;

public class WebBrowserActivity extends BaseMainActivity {

    public static final String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";
    public static final String STRING_EXTRA_TITLE = "STRING_EXTRA_TITLE";
    public static final String STRING_EXTRA_URL = "STRING_EXTRA_URL";
    /**
     * The last URL passed to href or set in onInit. Pull-to-refresh reloads this URL, not the URL
     * the screen was opened with.
     */
    String currentUrl = "";
    @MQBindElement(R.id.wlMain)
    MQElement wlMain;
    /**
     * The title from the intent. When it is blank, the page's own title is used once the page
     * finishes loading.
     */
    String title = "";
    WebJsBridge javaScriptManager;

    /**
     * Turns off pull-down and pull-up and silences load-more when the query has disablePull=1 or
     * the lowercased URL contains one of three fixed host or path fragments. Otherwise it turns
     * all three back on, so each navigation resets the choice.
     */
    void enablePull() {
        Map<String, String> p = $.util().url().params(currentUrl);
        // && binds tighter than ||, so the disablePull key and value checks form one alternative.
        // For example, ...?disablePull=0 on any other host leaves pulling enabled.
        if (p.containsKey("disablePull") && p.get("disablePull").equals("1") ||
                currentUrl.toLowerCase().indexOf("shop.vendor.example") >= 0 ||
                currentUrl.toLowerCase().indexOf("/zhuanjia/service/mastercomments") >= 0 ||
                currentUrl.toLowerCase().indexOf("social.vendor.example") >= 0) {
            wlMain.toView(MQWebLayout.class).setEnableScrollPullDown(false);
            wlMain.toView(MQWebLayout.class).setEnableScrollPullUp(false);
            wlMain.toView(MQWebLayout.class).setSilenceLoadMore(true);
        } else {
            wlMain.toView(MQWebLayout.class).setEnableScrollPullDown(true);
            wlMain.toView(MQWebLayout.class).setEnableScrollPullUp(true);
            wlMain.toView(MQWebLayout.class).setSilenceLoadMore(false);
        }
    }

    public MQElement getWebLayout() {
        return wlMain;
    }

    /**
     * currentUrl must be stored before enablePull runs, because enablePull parses currentUrl and
     * not its argument.
     */
    void href(String url) {
        currentUrl = url;
        wlMain.webLoadUrl(url);
        enablePull();
        supportLoadMore(url);
    }

    @Override
    protected void onInit() {
        showNavBar();
        showNavBarLeftButton(R.mipmap.nav_icon_close, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
            }
        });

        javaScriptManager = ServiceFactory.create($).getJsBridge();
        Intent intent = getIntent();
        // Either extra may be absent. refreshUrl falls back to the HTML only when the URL is
        // blank.
        final String url = intent.getStringExtra(STRING_EXTRA_URL);
        final String html = intent.getStringExtra(STRING_EXTRA_HTML);
        title = intent.getStringExtra(STRING_EXTRA_TITLE);
        setNavBarTitle($.util().str().cut(title, 26));
        final MQWebLayout web = wlMain.toView(MQWebLayout.class);
        web.setRefreshEnable(true);
        currentUrl = url;
        // Pull-down reloads currentUrl, or the HTML when no URL was given. Pull-up asks the page
        // to fetch more by calling its loadData(false) function, so the page must define that
        // function.
        web.setOnPullRefreshListener(new MQWebLayout.MQOnPullRefreshListener() {
            @Override
            public void onLoadMore(boolean b) {
                wlMain.webLoadUrl("javascript:loadData(false);");
            }

            @Override
            public void onRefresh() {
                refreshUrl(currentUrl, html);
            }
        });
        wlMain.webOnLoadFinishListener(new MQWebLayout.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement self) {
                if ($.util().str().isBlank(title)) {
                    setNavBarTitle($.util().str().cut(wlMain.webTitle(), 26));
                }
            }
        });
        // Each image produced by the web layout's cut-image flow is resolved to a file path and
        // appended to the log buffer.
        wlMain.webOnCutImageListener(new MQWebLayout.OnCutImageListener() {
            @Override
            public void onFinish(Uri[] uris) {
                for (Uri uri : uris) {
                    LogBuffer.addEntry($.util().file().path($.getContext(), uri));
                }
            }
        });
        // Exposes the bridge to page scripts under the app-name identifier.
        web.getWebView().webJSInterface(javaScriptManager, AppConfig.appName);
        supportLoadMore(url);
        wlMain.webViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Invalid URLs return false so the WebView loads them itself. Valid URLs are
                // always handled here and return true.
                if ($.util().url().vaild(url)) {
                    // Only the app's server and the site this screen was opened on load here, next
                    // to the bridge; a link to any other site goes to the system browser.
                    String host = Uri.parse(url).getHost();
                    String opened = Uri.parse(String.valueOf(getIntent().getStringExtra(STRING_EXTRA_URL))).getHost();
                    if (host != null && !host.equals(Uri.parse(ApiUrls.getBaseUrl()).getHost()) && !host.equals(opened)) {
                        ServiceFactory.create($).getAppConfigApi().openExternalUrl(url);
                        return true;
                    }
                    // An openNewWindow=1 parameter opens the link through the app's URL opener
                    // instead of in this screen. Any other value navigates in place through href.
                    Map<String, String> params = $.util().url().params(url);
                    if (params.containsKey("openNewWindow") && params.get("openNewWindow").equals("1")) {
                        open(url);
                    } else {
                        href(url);
                    }
                    return true;
                }
                return false;
            }
        });
        // 刷新链接
        refreshUrl(currentUrl, html);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of Back is consumed. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            webViewBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_web_browser;
    }

    void open(String url) {
        ServiceFactory.create($).getAppConfigApi().openUrl(url);
    }

    /**
     * Clears the layout's load-complete flag before each load. A non-blank URL goes through href;
     * otherwise the HTML string is loaded, which is the only path that uses the HTML extra.
     */
    void refreshUrl(String url, String html) {
        wlMain.toView(MQWebLayout.class).setLoadComplete(false);
        if ($.util().str().isNotBlank(url)) {
            $.util().log().debug(WebBrowserActivity.class, "current web view url = " + url);
            href(url);
        } else {
            wlMain.webLoadHtml(html);
        }
    }

    /**
     * Load-more is enabled, and made automatic, only when the query holds enableloadmore exactly
     * equal to "1". For example, enableloadmore=true or a missing key turns both off.
     */
    void supportLoadMore(String url) {
        Map<String, String> params = $.util().url().params(url);
        boolean enableloadmore = false;
        if (params.containsKey("enableloadmore") && params.get("enableloadmore").equals("1")) {
            enableloadmore = true;
            wlMain.loadMoreEnable(true);
        } else {
            enableloadmore = false;
            wlMain.loadMoreEnable(false);
        }
        wlMain.toView(MQWebLayout.class).setAutoLoadMore(enableloadmore);
    }

    /**
     * Steps back in the page history while there is any history, and closes the activity only from
     * the first page.
     */
    public void webViewBack() {
        if (wlMain.webCanGoBack()) {
            wlMain.webGoBack();
        } else {
            finish();
        }
    }

}
