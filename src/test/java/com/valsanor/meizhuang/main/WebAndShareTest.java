/*
 * Robolectric tests that drive the in-app browser activity, the JavaScript bridge object
 * registered under "YP", the share chooser, the ad wait dialog and the draggable assistive button
 * against a shared test server. The helpers at the top build activities, reach the web layout and
 * its WebView, simulate gestures and the back key, and block on callback-style APIs, so each test
 * can call them instead of wiring views itself. The server's base URL is read before every test so
 * that generated links point at it. Two tests change server-side state: one logs in a new user and
 * one flips a config flag, which it restores in a finally block.
 */
package com.valsanor.meizhuang.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.Screens;
import com.valsanor.meizhuang.TestServer;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.app.impl.WebJsBridge;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.JiqiaoDetailActivity;
import com.valsanor.meizhuang.main.activity.MainTabActivity;
import com.valsanor.meizhuang.main.activity.RegisterActivity;
import com.valsanor.meizhuang.main.activity.WebBrowserActivity;
import com.valsanor.meizhuang.main.dialog.ShowDialog;
import com.valsanor.meizhuang.main.widget.assistive.AssistiveTouchElement;
import com.valsanor.meizhuang.main.widget.assistive.AssistiveTouchImageView;
import com.valsanor.meizhuang.model.data.User;
import com.valsanor.meizhuang.net.result.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;
import m.query.widget.web.MQWebLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the in-app browser and its JS bridge "YP", sharing, the wait dialog and the assistive button. */
@RunWith(RobolectricTestRunner.class)
public class WebAndShareTest {
    /**
     * Base URL of the shared test server, read again before each test by server().
     */
    String base;

    @Before
    public void server() {
        base = TestServer.get().baseUrl();
    }

    // ---- helpers ----

    /** Calls the bridge as a page does: on a thread of its own (the WebView's JavaBridge thread). */
    static void page(Runnable call) {
        // A one-element array lets the lambda hand a throwable back to the calling thread, because
        // a lambda can only capture effectively final locals.
        Throwable[] err = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                err[0] = e;
            }
        });
        t.start();
        try {
            // Joining makes the bridge call synchronous for the test, and the join also makes the
            // worker's write to err[0] visible here.
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Rethrowing on the test thread turns an exception inside the bridge into a test failure
        // instead of a silent death of the worker thread.
        if (err[0] != null) throw new AssertionError(err[0]);
        Screens.settle(50);
    }

    /**
     * Hands the call a callback that appends to a list, then settles in 20 ms steps until a result
     * arrives or 10 seconds pass; a timeout fails with "no result", and only the first result is
     * returned.
     */
    static ApiResult await(Consumer<ResultCallback> call) {
        List<ApiResult> results = new ArrayList<>();
        call.accept(results::add);
        for (long end = System.currentTimeMillis() + 10000; results.isEmpty() && System.currentTimeMillis() < end; )
            Screens.settle(20);
        assertFalse("no result", results.isEmpty());
        return results.get(0);
    }

    static ServiceFactory services() {
        return ServiceFactory.create(new MQManager(RuntimeEnvironment.getApplication()));
    }

    /**
     * A fresh phone number from the server gives a new account, so the coin totals checked after
     * sharing count only this test's rewards; the login stays in effect for later services()
     * calls, which the share test relies on.
     */
    static void logInNewUser() {
        String phone = TestServer.newPhone();
        assertTrue(await(cb -> services().getUserApi().register(phone, "secret1", "secret1", "Ann", cb)).isSuccess());
        assertTrue(await(cb -> services().getUserApi().login(phone, "secret1", cb)).isSuccess());
    }

    static WebBrowserActivity browser(String url) {
        // The URL travels in the STRING_EXTRA_URL extra, and setup() takes the activity through
        // create, start and resume before the short settle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class).putExtra(WebBrowserActivity.STRING_EXTRA_URL, url);
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        Screens.settle(100);
        return web;
    }

    static MQWebLayout layout(WebBrowserActivity web) {
        return web.getWebLayout().toView(MQWebLayout.class);
    }

    static WebView webView(WebBrowserActivity web) {
        return layout(web).getWebView().toWebView();
    }

    /** A finger pulling the web layout down (dy > 0) or up (dy < 0). */
    static void pull(MQWebLayout layout, int dy) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 1000 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 1000 + dy, 0));
    }

    static void back(Activity activity) {
        // Only ACTION_DOWN is dispatched; the browser test shows this alone is enough to go back
        // in the page or to finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void touch(View v, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Unlike pull, this goes through dispatchTouchEvent, so the view's touch listeners see the
        // event; x and y are relative to the view.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
    }

    // ---- one test a job ----

    @Test
    public void browserOpensTheLinkWithThePageTitleAndBackGoesBackInThePageFirst() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The rules link on the register screen opens the browser on a bundled asset page whose
        // URL carries enableloadmore=0 and disablePull=1.
        register.findViewById(R.id.rule).performClick();
        WebBrowserActivity web = Screens.next(register);
        WebView view = webView(web);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("file:///android_asset/privacy.html?enableloadmore=0&disablePull=1", shadow.getLastLoadedUrl());

        shadow.pushEntryToHistory(shadow.getLastLoadedUrl()); // the engine's part: history, and the page loaded
        shadow.getWebChromeClient().onProgressChanged(view, 100); // its title (Robolectric's is the URL) shows
        // The nav bar shows the title cut to its first 23 characters plus "...", the whole bar's
        // texts forming a one-element list.
        assertEquals("[" + view.getTitle().substring(0, 23) + "...]", Screens.texts(web.getNavBar()).toString());

        String link = base + "portal/page/art_detail?id=2";
        // A link to the test server returns true and is loaded by the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link)); // a link in the page
        assertEquals(link, shadow.getLastLoadedUrl());
        // A link to another host also returns true but is not loaded here; the last loaded URL
        // stays the same and a started intent carries the link instead.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/a")); // another site: the browser
        assertEquals(link, shadow.getLastLoadedUrl());
        assertEquals("https://other.example/a", shadowOf(web).getNextStartedActivity().getDataString());
        shadow.pushEntryToHistory(link);
        // With two history entries the first back is spent on the page and leaves the activity
        // open; the second back finishes it.
        back(web);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        back(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPageOpensScreensAndImagesThroughTheBridge() {
        // The 1.5 second settle gives the article time to load before the bridge object registered
        // under "YP" is fetched from the WebView.
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("KEY_ID", "2")).setup().get();
        Screens.settle(1500);
        WebJsBridge yp = (WebJsBridge) shadowOf((WebView) article.findViewById(R.id.wv_article_detail)).getJavascriptInterface("YP");

        // Each bridge call starts a screen whose intent is checked: article sets KEY_ID, file
        // opens ResourceActivity with KEY_ID, lesson sets KEY_LESSON_ID and login opens
        // LoginV1Activity.
        page(() -> yp.article("3"));
        assertEquals("3", shadowOf(article).getNextStartedActivity().getStringExtra("KEY_ID"));
        page(() -> yp.file("9"));
        Intent file = shadowOf(article).getNextStartedActivity();
        assertTrue(file.getComponent().getClassName().endsWith("ResourceActivity"));
        assertEquals("9", file.getStringExtra("KEY_ID"));
        page(() -> yp.lesson("7"));
        assertEquals("7", shadowOf(article).getNextStartedActivity().getStringExtra("KEY_LESSON_ID"));
        page(yp::login);
        assertTrue(shadowOf(article).getNextStartedActivity().getComponent().getClassName().endsWith("LoginV1Activity"));

        // The images come as one comma-separated string plus a start index: three URLs and index 1
        // give a three-page pager showing the second image.
        page(() -> yp.showImage(base + "upload/a.png," + base + "upload/b.png," + base + "upload/c.png", 1));
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewPager pager = (ViewPager) ((FrameLayout) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(viewer.isShowing());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        String[] fired = new String[1];
        // A listener registered on a manager over the article receives the event named by the page
        // through fireEvent.
        new MQManager(article).setEvent("CoinRechargeActivityGoldInfoReload", e -> fired[0] = e.name);
        page(() -> yp.fireEvent("CoinRechargeActivityGoldInfoReload"));
        assertEquals("CoinRechargeActivityGoldInfoReload", fired[0]);

        String url = base + "portal/page/file_detail?id=9";
        // openUrlInApp starts a new browser activity that loads exactly the given URL.
        page(() -> yp.openUrlInApp(url));
        WebBrowserActivity web = Screens.next(article);
        assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void sharingAPostReportsTheShareTaskAndACancelSaysSo() {
        // Sharing rewards are only checked for a logged-in user, so a new account is logged in
        // first.
        logInNewUser();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("KEY_ID", "2")).setup().get();
        Screens.settle(1500);
        article.findViewById(R.id.ll_share).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's title is the article's title as served by the test server.
        assertEquals("持久不脱妆的底妆技巧", shadowOf(chooser).getTitle().toString());
        shadowOf(chooser).clickOnItem(0);
        Screens.settle(1000);
        assertEquals("分享成功，金币已奉上，请查收！", ShadowToast.getTextOfLatestToast());
        // One completed share adds 5 coins to the new account.
        assertEquals(5, await(cb -> services().getUserApi().loadUserInfo(cb)).getData(User.class).getCoin());

        article.findViewById(R.id.ll_share).performClick();
        // Cancelling the chooser shows a different toast; the coin total is not checked after it.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Screens.settle(100);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());

        Activity tip = Robolectric.buildActivity(JiqiaoDetailActivity.class, new Intent().putExtra("id", "13")).setup().get();
        Screens.settle(1500);
        tip.findViewById(R.id.iv_share).performClick();
        assertEquals("眉笔削成扁平状", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Sharing the tip screen with the second item adds another 5 coins, giving 10 in total.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.settle(1000);
        assertEquals(10, await(cb -> services().getUserApi().loadUserInfo(cb)).getData(User.class).getCoin());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.settle(1000);
        // The tab layout's first child holds the tab views, and index 3 is the fourth tab.
        ViewGroup tabs = (ViewGroup) ((MQTabBarLayout) main.findViewById(R.id.tab_bar_main)).getTabLayout().getChildAt(0);
        tabs.getChildAt(3).performClick(); // 我的
        Screens.settle(1000);
        main.findViewById(R.id.rl_share_app).performClick();
        // Sharing the app uses a fixed title rather than one taken from content.
        assertEquals("美妆 - 美妆技巧与教程", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void waitDialogCountsDownBeforeItClosesAndOffersVip() {
        RegisterActivity host = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The config is refreshed first so the dialog reads the server's current flags.
        await(cb -> services().getAppConfigApi().refresh(true, cb));
        ShowDialog dialog = new ShowDialog(host);
        boolean[] closed = new boolean[1];
        dialog.setOnCloseListener(() -> closed[0] = true);
        dialog.show();
        // Idling the main looper runs the posted work that fills in the dialog's texts.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = Screens.texts(dialog.findViewById(R.id.rl_main));
        // The three texts read in order: description, VIP button, countdown line.
        assertTrue(texts.get(0).endsWith("您也可以开通VIP，享受无广告特权，并有海量炒股秘籍免费下载！"));
        assertEquals("开通VIP", texts.get(1));
        assertTrue(texts.get(2).endsWith("后可关闭广告"));
        // A close tapped before the countdown ends leaves the dialog open.
        dialog.findViewById(R.id.tv_close).performClick();
        assertTrue(dialog.isShowing());
        // Five seconds later the close label has changed, so the countdown is at most five seconds
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("关闭广告", ((TextView) dialog.findViewById(R.id.tv_close)).getText().toString());
        dialog.findViewById(R.id.tv_kt_vip).performClick(); // a guest is sent to log in first
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith("LoginV1Activity"));
        // After the countdown the same close tap dismisses the dialog and fires the close
        // listener.
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(closed[0]);

        // The review flag is set on the server; the finally block sets it back and refreshes so
        // later tests see the default config.
        TestServer.get().setConfig("is_review", "1");
        try {
            await(cb -> services().getAppConfigApi().refresh(true, cb));
            ShowDialog review = new ShowDialog(host);
            review.show();
            // In review mode the VIP button is gone and the description no longer mentions VIP.
            assertEquals(View.GONE, review.findViewById(R.id.tv_kt_vip).getVisibility()); // no VIP offer in review
            assertFalse(((TextView) review.findViewById(R.id.tv_description)).getText().toString().contains("VIP"));
        } finally {
            TestServer.get().setConfig("is_review", "0");
            await(cb -> services().getAppConfigApi().refresh(true, cb));
        }
    }

    @Test
    public void assistiveButtonTakesATapAndSnapsToTheNearestEdgeAfterADrag() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        AssistiveTouchImageView button = new AssistiveTouchImageView(host);
        // A 100 by 100 button at the top-left of a full-screen frame, so its left and top start at
        // zero.
        root.addView(button, new FrameLayout.LayoutParams(100, 100));
        host.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        int[] taps = new int[1];
        // Wrapping the button in an element installs the listener that counts taps.
        new AssistiveTouchElement(button).setAssistiveTouchListener(e -> taps[0]++);

        // A down and an up at the same point count as one tap; idling one second lets any delayed
        // tap handling finish.
        touch(button, MotionEvent.ACTION_DOWN, 50, 50);
        touch(button, MotionEvent.ACTION_UP, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, taps[0]);

        int width = host.getResources().getDisplayMetrics().widthPixels;
        touch(button, MotionEvent.ACTION_DOWN, 50, 50);
        touch(button, MotionEvent.ACTION_MOVE, width - 80, 150); // dragged towards the right edge
        // The finger grabbed the button at (50, 50) and moved to (width - 80, 150), a shift of
        // (width - 130, 100), so the button follows with its grab offset kept.
        assertEquals(width - 130, button.getLeft());
        assertEquals(100, button.getTop());
        // A release after a drag is not counted as a tap, so the count stays at 1.
        touch(button, MotionEvent.ACTION_UP, width - 80, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, taps[0]);
        // After a second of animation the button sits flush with the right edge: left = width -
        // 100, with its top unchanged.
        assertEquals(width - 100, button.getLeft()); // snapped to the right edge
        assertEquals(100, button.getTop());

        touch(button, MotionEvent.ACTION_DOWN, width - 50, 150);
        // Dragging past the right and top edges is clamped, so left stays width - 100 and top
        // becomes 0.
        touch(button, MotionEvent.ACTION_MOVE, width + 200, -300); // held inside the screen
        assertEquals(width - 100, button.getLeft());
        assertEquals(0, button.getTop());
    }

    // ---- the browser's and the bridge's rules ----

    @Test
    public void browserPullLoadMoreAndNewWindowFollowTheUrlParameters() {
        // The article URL carries no flags, so the browser starts with pull-to-refresh on and
        // load-more off.
        WebBrowserActivity web = browser(base + "portal/page/art_detail?id=2");
        MQWebLayout layout = layout(web);
        ShadowWebView shadow = shadowOf(webView(web));
        View header = layout.getCustomHeaderView(), footer = layout.getCustomFooterView();
        pull(layout, -600); // no enableloadmore: no load-more
        assertEquals(View.GONE, footer.getVisibility());
        pull(layout, 600); // pull down: the page reloads
        assertEquals(View.VISIBLE, header.getVisibility());

        String list = base + "portal/page/art_detail?id=3&enableloadmore=1";
        // A same-server link with enableloadmore=1 is loaded in the same view and turns load-more
        // on.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView(web), list));
        pull(layout, -600); // the page is asked for its next items
        // Pulling up asks the page for its next items by running its loadData(false) script.
        assertEquals("javascript:loadData(false);", shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, footer.getVisibility());

        // An openNewWindow=1 link opens a new browser for that URL, and the current view's last
        // URL stays the script, so it was not loaded here.
        String window = base + "portal/page/art_detail?id=6&openNewWindow=1";
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView(web), window));
        assertEquals(window, shadowOf(webView(Screens.next(web))).getLastLoadedUrl());
        assertEquals("javascript:loadData(false);", shadow.getLastLoadedUrl());

        // disablePull=1 wins over enableloadmore=1: neither header nor footer shows, and the last
        // URL is still the start URL, so no script ran.
        WebBrowserActivity fixed = browser(base + "portal/page/share_app?uid=0&disablePull=1&enableloadmore=1");
        pull(layout(fixed), 600);
        pull(layout(fixed), -600);
        assertEquals(View.GONE, layout(fixed).getCustomHeaderView().getVisibility());
        assertEquals(View.GONE, layout(fixed).getCustomFooterView().getVisibility());
        assertEquals(base + "portal/page/share_app?uid=0&disablePull=1&enableloadmore=1", shadowOf(webView(fixed)).getLastLoadedUrl());
    }

    @Test
    public void bridgeEndsTheBrowsersLoadingAndShowsThePagesError() {
        // Load-more is on through the URL, so an upward pull shows the footer.
        WebBrowserActivity web = browser(base + "portal/page/art_detail?id=3&enableloadmore=1");
        MQWebLayout layout = layout(web);
        WebJsBridge yp = (WebJsBridge) shadowOf(webView(web)).getJavascriptInterface("YP");
        View footer = layout.getCustomFooterView();
        // Both loadDone and loadSuccess from the page hide the footer that an upward pull showed.
        for (Runnable done : new Runnable[]{yp::loadDone, yp::loadSuccess}) {
            pull(layout, -600);
            assertEquals(View.VISIBLE, footer.getVisibility());
            page(done);
            assertEquals(View.GONE, footer.getVisibility());
        }
        pull(layout, 600);
        // An error message from the page is written to both header and footer, and the header
        // stays visible for a pinned time before it hides.
        page(() -> yp.loadError("网络不给力"));
        assertEquals("网络不给力", ((TextView) layout.getCustomHeaderView()).getText().toString());
        assertEquals("网络不给力", ((TextView) footer).getText().toString());
        assertEquals(View.VISIBLE, layout.getCustomHeaderView().getVisibility());
        Screens.settle(1200); // the refresh has ended: the header goes after its pinned time
        assertEquals(View.GONE, layout.getCustomHeaderView().getVisibility());
    }
}
