/*
 * Drives the app under Robolectric from its launcher screen into the lesson player, the watch
 * history and a resource page, and checks what each screen shows and what the server charges. Each
 * test calls launch() first. launch() keeps the MainTabActivity and an MQManager, and user() and
 * score() need both. user() then registers and logs in a fresh phone number through the same
 * ServiceFactory APIs the app uses, and can pay a recharge order on the server and exchange coins.
 * The helpers find views by their shown text, click them, and then call Screens.settle so posted
 * work and request callbacks finish before any assertion. One test changes the server config
 * inside try/finally so the tests after it see the default again.
 */
package com.valsanor.meizhuang.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.Screens;
import com.valsanor.meizhuang.TestServer;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.activity.LaunchActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayHistoryActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.MainTabActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.main.widget.MQVideoPlayer;
import com.valsanor.meizhuang.model.data.Order;
import com.valsanor.meizhuang.model.data.User;
import com.valsanor.meizhuang.net.result.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import apiserver.ApiServer;
import m.query.main.MQManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-10: the lesson player, the watch history and a resource, tried from the running app against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {
    /**
     * The titles must match the server's texts exactly, because rows and items are found by
     * comparing the shown text.
     */
    static final String LESSON = "零基础化妆入门课", FREE_LESSON = "五分钟画眉教程", RESOURCE = "化妆品搭配清单";
    /**
     * Set before each test; used to mark orders paid, to build file links from its base URL and to
     * change config.
     */
    ApiServer server;
    /**
     * Set only in launch(); ServiceFactory.create($) in user(), score() and the config refresh
     * needs launch() to have run first.
     */
    MQManager $;
    /**
     * The screen LaunchActivity moved on to; tapHome and fromHome search its home list.
     */
    MainTabActivity main;

    @Before
    public void server() {
        server = TestServer.get();
    }

    /**
     * Starts the app the way the launcher does, waits 2500 ms for the launch screen to move on,
     * and keeps the activity it opened as main.
     */
    void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        Screens.settle(2500);
        main = Screens.next(launch);
        $ = new MQManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Hands the API call a callback that appends to a list, then settles in 20 ms steps until a
     * result arrives, for at most 500 × 20 = 10000 ms. If nothing arrives, get(0) throws and the
     * test fails.
     */
    ApiResult await(Consumer<ResultCallback> call) {
        List<ApiResult> results = new ArrayList<>();
        call.accept(results::add);
        for (int i = 0; results.isEmpty() && i < 500; i++) Screens.settle(20);
        return results.get(0);
    }

    /** A new user, logged in, who paid for a recharge (if any) and exchanged its coins as named. */
    void user(String recharge, String... exchanges) {
        // Uses $, so launch() must come first; each helper call builds its own factory.
        ServiceFactory s = ServiceFactory.create($);
        String phone = TestServer.newPhone();
        // The register result is not checked; the login assertion after it is what proves the
        // account exists.
        await(cb -> s.getUserApi().register(phone, "secret1", "secret1", "Ann", cb));
        assertTrue(await(cb -> s.getUserApi().login(phone, "secret1", cb)).isSuccess());
        // The recharge answer carries an Order, and the server is told to pay its id so the coins
        // arrive before the exchanges below run.
        if (recharge != null) server.pay(await(cb -> s.getWalletApi().recharge(recharge, cb)).getData(Order.class).getOrderId());
        // Names starting with "buy_vip" go to exchangeVip and all others to exchange, in the order
        // given; each must succeed.
        for (String e : exchanges)
            assertTrue(await(cb -> { if (e.startsWith("buy_vip")) s.getWalletApi().exchangeVip(e, cb); else s.getWalletApi().exchange(e, cb); }).isSuccess());
        // Reloads the user once after every coin change; this result is not checked.
        await(cb -> s.getUserApi().loadUserInfo(cb));
    }

    /**
     * Reads the balance fresh from the server, so tests can check sums: six coins less a 3-coin
     * download gives 3.
     */
    int score() {
        return await(cb -> ServiceFactory.create($).getUserApi().loadUserInfo(cb)).getData(User.class).getScore();
    }

    /** Taps the home list row with this title. */
    void tapHome(String title) {
        // Only the children laid out here are searched, and a row is clicked only if it has
        // rl_item and shows the title among its texts. Rows without rl_item are skipped. A title
        // that is not found clicks nothing and raises no error.
        RecyclerView list = Screens.layout(main.findViewById(R.id.rv_home_list));
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.rl_item) != null && Screens.texts(list.getChildAt(i)).contains(title))
                list.getChildAt(i).findViewById(R.id.rl_item).performClick();
    }

    <T extends Activity> T fromHome(String title) {
        // The cast to T is unchecked, so the caller's declared type must match the activity the
        // row really opens.
        tapHome(title);
        return Screens.next(main);
    }

    /** Starts what `from` started last, keeping the controller for the lifecycle. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> nextController(Activity from) throws Exception {
        // Unlike fromHome, this keeps the ActivityController, so a test can pause, stop and
        // destroy the activity itself. setup() has already run create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        Screens.settle(1500);
        return c;
    }

    /** Clicks the view showing this text, or its nearest clickable parent. */
    static boolean tap(View root, String text) {
        // A depth-first search that stops at the first TextView with exactly this text. It then
        // climbs to the nearest ancestor with a click listener, because labels inside rows usually
        // have none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
            Screens.settle(300);
            return true;
        }
        // Returns as soon as one child subtree clicked something, so at most one view is clicked
        // per call.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Clicks by id, then waits 800 ms so the request or screen change the click starts can finish.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle(800);
    }

    /**
     * Reads the message of the newest AlertDialog; String.valueOf turns a missing message into
     * "null".
     */
    static String dialog() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Confirms the newest AlertDialog, then waits 1500 ms because confirming usually sends a
     * request.
     */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(1500);
    }

    /**
     * Returns null when nothing was copied, which lets a refused download be checked by
     * assertNull.
     */
    static String clipboard() {
        ClipboardManager c = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return c.hasPrimaryClip() ? String.valueOf(c.getPrimaryClip().getItemAt(0).getText()) : null;
    }

    /** The outline tab's items, laid out. */
    static List<View> outline(Activity p) {
        // Switches to the outline tab first, then lays out the sessions list and each session's
        // nested item list, and flattens them in display order. For LESSON this gives four items:
        // 1.1 and 1.2 at indexes 0–1, and 2.1 and 2.2 at 2–3.
        tap(p.findViewById(R.id.tab_bar_main), "目录");
        RecyclerView sessions = Screens.layout(p.findViewById(R.id.rv_lesson_session));
        List<View> items = new ArrayList<>();
        for (int i = 0; i < sessions.getChildCount(); i++) {
            RecyclerView rv = Screens.layout(sessions.getChildAt(i).findViewById(R.id.rv_lesson_item));
            for (int j = 0; j < rv.getChildCount(); j++) items.add(rv.getChildAt(j));
        }
        return items;
    }

    /**
     * An item counts as locked when its lock icon is visible.
     */
    static boolean locked(View item) {
        return item.findViewById(R.id.iv_locked).getVisibility() == View.VISIBLE;
    }

    /**
     * After a file link is copied, the app asks to send it. Confirming must start an activity in
     * the expected package, with the link as EXTRA_TEXT.
     */
    static void sentToQq(Activity a, String link) {
        assertEquals("下载地址已经复制，您现在要发送到QQ吗？", dialog());
        ok();
        Intent qq = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());
        assertEquals(link, qq.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playALessonFromHome() {
        launch();
        // A logged-in user with no coins, so the paid items stay locked.
        user(null);
        LessonPlayerActivity p = fromHome(LESSON);
        List<String> detail = Screens.texts(p.findViewById(R.id.scrollableLayout));
        assertTrue(detail.toString(), detail.containsAll(List.of(LESSON, "共4节课", "化妆师阿琳", "相关推荐", FREE_LESSON)));
        assertTrue(detail.stream().anyMatch(t -> t.matches("\\d+人已学习"))); // hits grow as the server is used
        // The unlock price shown to a user without VIP.
        assertEquals("6 资源币解锁课程", ((TextView) p.findViewById(R.id.tv_resource)).getText().toString());
        click(p, R.id.iv_lesson_detail_collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        click(p, R.id.iv_lesson_detail_share);
        // Picks the first entry of the share chooser by simulating an item click on its list.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Screens.settle(800);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("分享成功"));

        List<View> items = outline(p);
        assertEquals(4, items.size());
        // The first two items are free and the last two are locked.
        assertEquals("[false, false, true, true]", List.of(locked(items.get(0)), locked(items.get(1)), locked(items.get(2)), locked(items.get(3))).toString());
        // Tapping a locked item only shows a toast; the player keeps whatever it had.
        tap(items.get(2), "2.1 粉底的选择");
        assertEquals("需要解锁后才可以观看！", ShadowToast.getTextOfLatestToast());

        MQVideoPlayer player = p.findViewById(R.id.player_main);
        // The speed is chosen before anything plays, and the playback started next must keep 1.5.
        player.findViewById(R.id.tv_speed).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "1.5X");
        tap(items.get(1), "1.2 护肤打底");
        // Outline index 1 plays video-7-2, so the URL number follows the outline order, starting
        // at 1.
        assertTrue(player.url, player.url.endsWith("/upload/video-7-2.mp4"));
        assertEquals(MQVideoPlayer.STATE_PLAYING, player.state);
        assertEquals(1.5f, player.mediaInterface.speed, 0);
        // Previous moves from 1.2 back to 1.1 (video-7-1), and next returns to 1.2. The player's
        // title carries no item number.
        player.findViewById(R.id.ll_play_previous).performClick();
        assertTrue(player.url, player.url.endsWith("/upload/video-7-1.mp4"));
        player.findViewById(R.id.ll_play_next).performClick();
        assertEquals("护肤打底", player.title);
        player.findViewById(R.id.ll_play_next).performClick(); // 2.1 is locked: it stays on 1.2
        assertEquals("本节课需要解锁后才可以继续观看！", ShadowToast.getTextOfLatestToast());
        assertEquals("护肤打底", player.title);

        // Without VIP, the VIP entry leads to the coin exchange screen.
        click(p, R.id.ll_vip);
        assertTrue(shadowOf(p).getNextStartedActivity().getComponent().getClassName().endsWith("CoinChangeActivity"));
    }

    @Test
    public void watchHistoryListsPlayedLessonsNewestFirstAndResumes() throws Exception {
        launch();
        // The right nav icon opens the history. Before anything has played, it shows the no-data
        // view and hides the list.
        click(main, R.id.iv_icon_right);
        Activity empty = Screens.next(main);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_my_lesson_play_history).getVisibility());

        tapHome(LESSON);
        // The controllers are kept so both players can be paused, stopped and destroyed in a set
        // order, as leaving them would do.
        ActivityController<LessonPlayerActivity> first = nextController(main);
        tap(outline(first.get()).get(1), "1.2 护肤打底");
        // Advancing the main looper by 75 s moves playback to 75 s, which the history later shows
        // as 01:15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        // The recommended free lesson is started from the first player, so the second controller
        // is built from first.get().
        tap(first.get().findViewById(R.id.rv_recommends), FREE_LESSON);
        first.pause().stop();
        Thread.sleep(1100); // play times are whole seconds
        // The one-second gap keeps the second play time later than the first, which is what puts
        // it first in the history.
        ActivityController<LessonPlayerActivity> second = nextController(first.get());
        tap(outline(second.get()).get(0), "1.1 找准眉峰");
        // Five seconds of play, shown later as 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        second.pause().stop().destroy();
        first.destroy();

        click(main, R.id.iv_icon_right);
        LessonPlayHistoryActivity history = Screens.next(main);
        RecyclerView rows = Screens.layout(history.findViewById(R.id.rv_my_lesson_play_history));
        // Two rows, newest first: the free lesson stopped at 1.1 and 00:05, then LESSON at 1.2 and
        // 01:15. The item number and title are joined without a space.
        assertEquals(2, rows.getChildCount());
        assertEquals(List.of(FREE_LESSON, "1.1找准眉峰 观看至00:05"), Screens.texts(rows.getChildAt(0)));
        assertEquals(List.of(LESSON, "1.2护肤打底 观看至01:15"), Screens.texts(rows.getChildAt(1)));

        // Tapping the older row must reopen video-7-2 at or past the 75000 ms it reached.
        rows.getChildAt(1).performClick();
        Screens.settle(300);
        LessonPlayerActivity resumed = Screens.next(history);
        MQVideoPlayer player = resumed.findViewById(R.id.player_main);
        assertTrue(player.url, player.url.endsWith("/upload/video-7-2.mp4"));
        assertTrue("at " + player.getCurrentPositionWhenPlaying(), player.getCurrentPositionWhenPlaying() >= 75000);
    }

    @Test
    public void getAResource() {
        launch();
        // Ends with 6 coins, which the 3 left after a 3-coin download confirms.
        user("recharge_gold_6", "download_coin_6");
        ResourceActivity r = fromHome(RESOURCE);
        List<String> shown = Screens.texts(r.getWindow().getDecorView());
        // A user without VIP sees the full price of 3 and a hint that VIP pays 1.
        assertTrue(shown.toString(), shown.containsAll(List.of(RESOURCE, "美妆小编", "3资源币", "开通VIP后仅需1资源币 >")));
        assertTrue(shown.stream().anyMatch(t -> t.matches("\\d+人下载")));
        click(r, R.id.tv_collection);
        assertEquals("已收藏", ((TextView) r.findViewById(R.id.tv_collection)).getText().toString());
        click(r, R.id.ll_share);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the share chooser

        click(r, R.id.rl_download);
        assertEquals("首次下载需要消耗3个资源币，确定要下载吗？", dialog());
        ok();
        // The expected link swaps the "index.php/" part of the server's base URL for the file's
        // upload path.
        String link = server.baseUrl().replace("index.php/", "upload/files/makeup-list.pdf");
        assertEquals(link, clipboard());
        sentToQq(r, link);
        // 6 coins − 3 for the first download = 3.
        assertEquals(3, score());
        assertEquals("已购买", ((TextView) r.findViewById(R.id.tv_consume)).getText().toString());
    }

    /** The unlock: guests go to login, too few resource coins are refused, enough unlock the lesson for the price confirmed. */
    @Test
    public void lockedLessonsAndPaidResourcesStayClosedUntilBought() {
        launch();
        // A guest: confirming the unlock must send them to login instead of charging.
        LessonPlayerActivity guest = fromHome(LESSON);
        click(guest, R.id.ll_resource);
        ok();
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(guest).getNextStartedActivity().getComponent().getClassName().endsWith("LoginV1Activity"));

        user(null);
        LessonPlayerActivity poor = fromHome(LESSON);
        // Before the lesson is unlocked, the lesson-file download entry is hidden.
        assertEquals(View.GONE, poor.findViewById(R.id.ll_download_file).getVisibility());
        click(poor, R.id.ll_resource);
        ok();
        // With 0 coins the unlock is refused, and item 3 (2.2) stays locked.
        assertEquals("资源币不足，请先兑换资源币", ShadowToast.getTextOfLatestToast());
        assertTrue(locked(outline(poor).get(3)));
        ResourceActivity file = fromHome(RESOURCE);
        click(file, R.id.rl_download);
        ok();
        assertEquals("资源币不足，请先兑换资源币", ShadowToast.getTextOfLatestToast());
        // The refused download leaves the price unchanged and copies no link.
        assertEquals("3资源币", ((TextView) file.findViewById(R.id.tv_consume)).getText().toString());
        assertNull(clipboard());

        // A second fresh user with 6 coins logs in, replacing the poor one.
        user("recharge_gold_6", "download_coin_6");
        LessonPlayerActivity p = fromHome(LESSON);
        click(p, R.id.ll_resource);
        assertEquals("确定要消耗6资源币解锁课程吗？", dialog());
        ok();
        // 6 − 6 = 0. The unlock entry disappears once the lesson is bought.
        assertEquals(0, score());
        assertEquals(View.GONE, p.findViewById(R.id.ll_resource).getVisibility());
        List<View> items = outline(p);
        // The unlocked item 3 now plays its own video, 7-4.
        assertFalse(locked(items.get(3)));
        tap(items.get(3), "2.2 遮瑕与定妆");
        assertTrue(((MQVideoPlayer) p.findViewById(R.id.player_main)).url.endsWith("/upload/video-7-4.mp4"));
        click(p, R.id.ll_download_file);
        String link = server.baseUrl().replace("index.php/", "upload/files/lesson-7-notes.pdf");
        assertEquals(link, clipboard());
        sentToQq(p, link);
    }

    /** VIP: a locked lesson's free items play without the ad; a resource shows and charges the VIP price; a lesson its one price. */
    @Test
    public void vipPlaysWithoutTheAdAndPaysThePriceShown() {
        // Set before launch() so the app started afterwards sees ads enabled. The finally block
        // restores it and makes the app refresh its config, so tests that run later don't keep it.
        server.setConfig("is_show_ad", "1");
        try {
            launch();
            // 13 coins with VIP active: 13 − 1 for the VIP download = 12, then − 6 for the lesson
            // = 6.
            user("recharge_gold_18", "buy_vip_7", "download_coin_13");
            LessonPlayerActivity p = fromHome(LESSON);
            // A free item of the locked lesson is playing right after the tap, which is how the
            // test sees that no ad came first.
            tap(outline(p).get(0), "1.1 认识化妆工具");
            MQVideoPlayer player = p.findViewById(R.id.player_main);
            assertEquals(MQVideoPlayer.STATE_PLAYING, player.state);
            assertTrue(player.url, player.url.endsWith("/upload/video-7-1.mp4"));

            ResourceActivity r = fromHome(RESOURCE);
            assertTrue(Screens.texts(r.getWindow().getDecorView()).contains("已开通VIP 享受特惠价"));
            // With VIP, the price text shows the VIP price of 1 followed by the normal price of 3.
            assertEquals("1资源币 3资源币", ((TextView) r.findViewById(R.id.tv_consume)).getText().toString());
            click(r, R.id.rl_download);
            assertEquals("首次下载需要消耗1个资源币，确定要下载吗？", dialog());
            ok();
            assertEquals(12, score());

            // The lesson player opened earlier is still alive; with VIP the lesson still costs its
            // one price of 6.
            click(p, R.id.ll_resource);
            assertEquals("确定要消耗6资源币解锁课程吗？", dialog());
            ok();
            assertEquals(6, score());
        } finally {
            server.setConfig("is_show_ad", "0");
            await(cb -> ServiceFactory.create($).getAppConfigApi().refresh(true, cb));
        }
    }
}
