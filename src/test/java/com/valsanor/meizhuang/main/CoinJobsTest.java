/*
 * Exercises the coin features reached from the main tab screen under Robolectric, against a shared
 * test server: the task list, recharging through the payment app, and exchanging coins for VIP
 * time or download points. setUp builds the main tab activity and selects a tab, and most tests
 * then create and log in a fresh user through the service layer before clicking an entry that
 * opens the next screen. Helpers find a list row by its text, tap a button in it, answer the
 * latest alert dialog, and read the latest toast or clipboard text, calling Screens.settle between
 * steps so that server replies can reach the screen before assertions run. The second group of
 * tests checks the rules the server enforces: coins only for paid orders, one sign-in a day, a
 * rating reward only after ten seconds away, and no exchange without enough coins.
 */
package com.valsanor.meizhuang.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.a.f.a.c_2;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.Screens;
import com.valsanor.meizhuang.TestServer;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.activity.BaseMainActivity;
import com.valsanor.meizhuang.main.activity.CoinChangeActivity;
import com.valsanor.meizhuang.main.activity.CoinOrderActivity;
import com.valsanor.meizhuang.main.activity.CoinRechargeActivity;
import com.valsanor.meizhuang.main.activity.CoinTaskActivity;
import com.valsanor.meizhuang.main.activity.LoginV1Activity;
import com.valsanor.meizhuang.main.activity.MainTabActivity;
import com.valsanor.meizhuang.model.data.Order;
import com.valsanor.meizhuang.net.result.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import apiserver.ApiServer;
import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-18: coin tasks, recharge with Alipay, exchange for VIP and download points, from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {
    /**
     * Test server from TestServer.get(); tests use it to mark orders paid and to shift its clock.
     */
    ApiServer server;
    /**
     * Screen that every test starts from; the entry views clicked by open are looked up on it.
     */
    MainTabActivity main;

    @Before
    public void setUp() {
        // Obtained before the activity is built, so the server is in place before the screen loads
        // any data.
        server = TestServer.get();
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.settle(800);
        ((MQTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(3);
        Screens.settle(1000);
    }

    /**
     * Turns a callback-style API call into a blocking one: the callback appends to the list, and
     * the loop settles in 20 ms steps until a result arrives or 8 seconds pass. If none arrives,
     * r.get(0) throws IndexOutOfBoundsException, so a silent server fails the test instead of
     * hanging it.
     */
    ApiResult await(Consumer<ResultCallback> call) {
        List<ApiResult> r = new ArrayList<>();
        call.accept(r::add);
        for (long end = System.currentTimeMillis() + 8000; r.isEmpty() && System.currentTimeMillis() < end; ) Screens.settle(20);
        return r.get(0);
    }

    ServiceFactory services() {
        // A new factory is built on every call, over the MQManager of the main activity.
        return ServiceFactory.create(MQManager.instance(main));
    }

    /** A new user registers and logs in; with a recharge option, its order is paid on the server first. */
    void newUser(String recharge) {
        // A new phone per call keeps registrations from clashing with users made by earlier tests
        // on the same server.
        String phone = TestServer.newPhone();
        assertTrue(await(cb -> services().getUserApi().register(phone, "secret1", "secret1", "Ann", cb)).isSuccess());
        assertTrue(await(cb -> services().getUserApi().login(phone, "secret1", cb)).isSuccess());
        // The recharge argument is an option id; the order it returns is paid on the server
        // directly, so the user starts with that option's coins without passing through the
        // payment screens.
        if (recharge != null)
            assertTrue(server.pay(await(cb -> services().getWalletApi().recharge(recharge, cb)).getData(Order.class).getOrderId()));
    }

    <T extends Activity> T open(int entry) {
        main.findViewById(entry).performClick();
        return Screens.next(main);
    }

    static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    /** The row of the list that shows this text. */
    static View row(Activity a, int list, String text) {
        RecyclerView rv = Screens.layout(a.findViewById(list));
        // Only the children the RecyclerView currently has attached are searched, so a row outside
        // the laid-out area is reported as missing.
        for (int i = 0; i < rv.getChildCount(); i++) if (Screens.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        // The message lists every text of the list, which shows what was there instead.
        throw new AssertionError(text + " not in " + Screens.texts(rv));
    }

    static void tap(Activity a, int list, String text, int button) {
        // The button is looked up inside the matching row, so the same button id in other rows is
        // never hit.
        row(a, list, text).findViewById(button).performClick();
        Screens.settle(1200);
    }

    static AlertDialog dialog() {
        // Robolectric keeps the latest alert dialog even after it is dismissed, so if a tap opens
        // no dialog this returns an earlier one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(int button) {
        // Clicks one of the dialog's buttons by its DialogInterface constant, then settles for any
        // server call the answer starts.
        dialog().getButton(button).performClick();
        Screens.settle(1200);
    }

    static String toast() {
        // The latest toast text stays until another toast or a reset, so an unchanged value does
        // not prove the last tap showed a toast.
        return ShadowToast.getTextOfLatestToast();
    }

    static String clipboard(Activity a) {
        // Reads the first item of the primary clip; if nothing was copied, getPrimaryClip returns
        // null and this throws.
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Registers an activity for a VIEW intent on the payment app's URI scheme, so the package
     * manager reports that app as able to handle it; without this call the order screen reports
     * the app as not installed.
     */
    static void alipayInstalled(Activity a) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "com.alipay.PayActivity";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    /** My → 充值 → the first option (60 coins) → its order screen. */
    CoinOrderActivity order(CoinRechargeActivity recharge) {
        // The 60-coin option row; clicking its action area opens the order screen.
        row(recharge, R.id.rv_recharge_gold, "60金币").findViewById(R.id.rl_action).performClick();
        Screens.settle(1200);
        return Screens.next(recharge);
    }

    static void pay(CoinOrderActivity order) {
        order.findViewById(R.id.tv_pay_alipay).performClick();
        // The longer settle gives the payment round trip and the server reply time to finish.
        Screens.settle(2000);
    }

    // ---- one test a job ----

    @Test
    public void job16_tasksBehindTheLoginGate() {
        // Before any login, the task entry shows the login toast and starts the login screen
        // instead of the task list.
        main.findViewById(R.id.ll_action_task).performClick();
        assertEquals("您还没有登录账号，请先去登录！", toast());
        assertEquals(LoginV1Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        newUser(null);
        CoinTaskActivity tasks = open(R.id.ll_action_task);
        // Two daily tasks and three new-user tasks are expected.
        assertEquals(2, ((RecyclerView) tasks.findViewById(R.id.rv_day_task)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) tasks.findViewById(R.id.rv_newuser_task)).getAdapter().getItemCount());
        assertTrue(texts(tasks).contains("0个金币"));

        // Sign-in pays 10 coins: the header goes from 0 to 10 and the row turns to done.
        tap(tasks, R.id.rv_day_task, "每日签到", R.id.btn_do);
        assertEquals("签到成功，10金币奉上！", toast());
        assertTrue(texts(tasks).contains("10个金币"));
        assertTrue(Screens.texts(row(tasks, R.id.rv_day_task, "每日签到")).contains("已完成"));

        tap(tasks, R.id.rv_day_task, "分享内容", R.id.btn_do);
        // The share task pays nothing here; it only opens a dialog that tells where sharing
        // happens.
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("请在攻略、视频或者秘籍详情页，点击分享按钮"));

        tap(tasks, R.id.rv_newuser_task, "添加微信客服", R.id.btn_do);
        // The expected code is "A_" followed by the user's uid, e.g. uid 42 gives "A_42"; it must
        // match both the clipboard and the dialog text.
        String code = "A_" + services().getUserApi().getUser().getUid();
        assertEquals(code, clipboard(tasks));
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("激活码" + code + "已复制"));
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirming the dialog starts an activity in the messaging app's package.
        assertEquals("com.tencent.mm", shadowOf(tasks).getNextStartedActivity().getComponent().getPackageName());

        tap(tasks, R.id.rv_newuser_task, "分享APP", R.id.btn_do);
        // Picks the first item of the share list dialog.
        shadowOf(dialog()).clickOnItem(0);
        Screens.settle(500);
        assertEquals("分享成功！", toast());
    }

    @Test
    public void job17_rechargeAndPayWithAlipay() {
        newUser(null);
        CoinRechargeActivity recharge = open(R.id.ll_action_coin_recharge);
        // Five recharge options are expected.
        assertEquals(5, ((RecyclerView) recharge.findViewById(R.id.rv_recharge_gold)).getAdapter().getItemCount());
        CoinOrderActivity order = order(recharge);
        String id = ((TextView) order.findViewById(R.id.tv_orderid)).getText().toString();
        // 60 coins cost 6.0, ten coins per unit of currency.
        assertTrue(texts(order).contains("您正在充值60金币，需要支付6.0元"));

        order.findViewById(R.id.tv_copy_orderid).performClick();
        assertEquals(id, clipboard(order));
        assertEquals("充值凭证复制成功，请尽快发送给客服处理！", toast());

        alipayInstalled(order);
        // The flag is set back to false in finally, so later tests never start with it on, even
        // when an assertion fails.
        c_2.answerPaidForTest(true);
        try {
            // The order is marked paid on the server before the client reports success, so the
            // balance refreshed afterwards already holds the coins.
            assertTrue(server.pay(id)); // what Alipay's notify does on the server
            pay(order);
        } finally {
            c_2.answerPaidForTest(false);
        }
        assertEquals("充值成功", toast());
        // On success the order screen finishes, and the recharge screen behind it shows the new
        // balance of 60.
        assertTrue(order.isFinishing());
        assertTrue(texts(recharge).contains("60个金币"));
    }

    @Test
    public void job18_exchangeCoinsForVipAndDownloadPoints() {
        // That option gives the user 200 coins before the exchange screen opens.
        newUser("recharge_gold_18") /* 200 coins */;
        CoinChangeActivity change = open(R.id.ll_action_change);
        assertEquals(4, ((RecyclerView) change.findViewById(R.id.rv_change_vip)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) change.findViewById(R.id.rv_change_download_score)).getAdapter().getItemCount());
        assertTrue(texts(change).contains("200个金币"));
        assertTrue(texts(change).contains("未开通VIP会员"));

        // The 7-day VIP costs 70 coins: 200 - 70 = 130, which the header must show along with the
        // VIP state.
        tap(change, R.id.rv_change_vip, "7天VIP", R.id.btn_change);
        assertEquals("确定要消耗70金币，7天VIP吗？", shadowOf(dialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(toast(), toast().startsWith("兑换成功，VIP有效期至"));
        List<String> header = texts(change);
        assertTrue(header.toString(), header.contains("130个金币") && header.contains("已开通VIP会员"));
        assertTrue(header.stream().anyMatch(t -> t.startsWith("（VIP到期时间：20")));

        // Six download points cost 50 coins: 130 - 50 = 80.
        tap(change, R.id.rv_change_download_score, "6个资源币", R.id.btn_change);
        assertEquals("确定要消耗50金币，6个资源币吗？", shadowOf(dialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("兑换成功，获得6个资源币", toast());
        assertTrue(texts(change).contains("80个金币"));
        assertTrue(texts(change).contains("剩余6个资源币"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void payResultCodesNeverAddCoinsForAnUnpaidOrder() {
        newUser(null);
        CoinRechargeActivity recharge = open(R.id.ll_action_coin_recharge);
        CoinOrderActivity order = order(recharge);
        // Nothing is registered for the payment scheme yet, so the screen reports the app as
        // missing.
        pay(order);
        assertEquals("检测到您没有安装支付宝，无法使用支付宝付款。", toast());

        alipayInstalled(order);
        // With the flag off the payment is reported as cancelled, and the order screen stays open.
        pay(order); // the stand-in answers 6001, not paid
        assertEquals("取消支付", toast());
        assertFalse(order.isFinishing());

        // Even when the client is told the payment succeeded, the balance stays at 0, because only
        // the server's record of payment adds coins.
        c_2.answerPaidForTest(true); // the client says paid, but the server was never notified
        try {
            pay(order);
        } finally {
            c_2.answerPaidForTest(false);
        }
        assertEquals("充值成功", toast());
        assertTrue(texts(recharge).contains("0个金币"));
    }

    @Test
    public void signInOnceADayTheServerRefusesASecond() {
        newUser(null);
        // Both screens are opened before any sign-in, so the second still shows the task as not
        // done when it is tapped.
        CoinTaskActivity first = open(R.id.ll_action_task), stale = open(R.id.ll_action_task);
        tap(first, R.id.rv_day_task, "每日签到", R.id.btn_do);
        tap(stale, R.id.rv_day_task, "每日签到", R.id.btn_do);
        // The server refuses the second sign-in, and the stale row keeps its to-do state: a row
        // turns done only on the server's success.
        assertEquals("今天已经签到过了", toast());
        assertTrue(Screens.texts(row(stale, R.id.rv_day_task, "每日签到")).contains("去完成"));
        // A freshly opened screen reads the state from the server: done, and 10 coins.
        CoinTaskActivity again = open(R.id.ll_action_task);
        assertTrue(Screens.texts(row(again, R.id.rv_day_task, "每日签到")).contains("已完成"));
        assertTrue(texts(again).contains("10个金币"));

        // Moves the server clock on by 86400 s, one day; finally moves it back so later tests see
        // the original time.
        server.advance(86400); // the next day, the token expired too
        try {
            CoinTaskActivity tomorrow = open(R.id.ll_action_task);
            tap(tomorrow, R.id.rv_day_task, "每日签到", R.id.btn_do);
            assertEquals("签到成功，10金币奉上！", toast());
            // The second day's sign-in adds another 10: 10 + 10 = 20.
            assertTrue(texts(tomorrow).contains("20个金币"));
        } finally {
            server.advance(-86400);
        }
    }

    @Test
    public void storeRatingRewardsOnlyAfterTenSecondsAway() throws Exception {
        newUser(null);
        main.findViewById(R.id.ll_action_task).performClick();
        // Built through an ActivityController from the started intent, unlike open, so the test
        // can drive pause and resume itself.
        ActivityController<CoinTaskActivity> c = Robolectric.buildActivity(CoinTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Screens.settle(1500);
        CoinTaskActivity tasks = c.get();
        tap(tasks, R.id.rv_newuser_task, "应用商店好评", R.id.btn_do);
        assertEquals("market://details?id=" + tasks.getPackageName(), shadowOf(tasks).getNextStartedActivity().getData().toString());
        // An immediate pause and resume counts as too short a time away, so the failure dialog
        // appears and no coins are paid.
        c.pause().resume();
        Screens.settle(500);
        assertEquals("评论失败，请您认真填写评分内容！", shadowOf(dialog()).getMessage().toString());

        tap(tasks, R.id.rv_newuser_task, "应用商店好评", R.id.btn_do);
        c.pause();
        // Reads the private appRatingCalendar field of BaseMainActivity; it has to be changed
        // while the activity is paused, before resume checks it.
        Field since = BaseMainActivity.class.getDeclaredField("appRatingCalendar");
        since.setAccessible(true);
        ((Calendar) since.get(tasks)).add(Calendar.SECOND, -11);
        c.resume();
        Screens.settle(1500);
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("恭喜您评分成功"));
        // The rating task pays 30 coins to a user who had 0.
        assertTrue(texts(tasks).contains("30个金币"));
        assertTrue(Screens.texts(row(tasks, R.id.rv_newuser_task, "应用商店好评")).contains("已完成"));
    }

    @Test
    public void exchangeIsRefusedWhenCoinsAreShort() {
        // A fresh user has 0 coins, so every exchange below must be refused.
        newUser(null);
        CoinChangeActivity change = open(R.id.ll_action_change);
        tap(change, R.id.rv_change_vip, "7天VIP", R.id.btn_change);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("金币不足，请先充值", toast());
        tap(change, R.id.rv_change_download_score, "1个资源币", R.id.btn_change);
        // The shortfall toast is expected even after the negative button.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("金币不足，请先充值", toast());
        // Clears the toast kept from the earlier taps, so the next assertion can only pass on a
        // toast shown by this tap.
        ShadowToast.reset();
        tap(change, R.id.rv_change_download_score, "1个资源币", R.id.btn_change);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("金币不足，请先充值", toast());
        List<String> header = texts(change);
        // After all the refusals, the balance, VIP state and download points are unchanged.
        assertTrue(header.toString(), header.contains("0个金币") && header.contains("未开通VIP会员") && header.contains("剩余0个资源币"));
    }
}
