/*
 * Drives the account screens under Robolectric against the shared API server. Activities are built
 * with Robolectric, taps go through performClick, and Screens.settle lets network replies and
 * delayed posts land before the test reads toasts, dialogs, view texts or the next started intent.
 * Users, purchases and collections are set up directly through ServiceFactory, while the behaviour
 * under test is reached through the UI. Helpers return the latest toast, answer the latest dialog
 * and turn a started intent into a string the tests can compare. Tests that turn on the review
 * flag turn it off and refresh the config in finally.
 */
package com.valsanor.meizhuang.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.Screens;
import com.valsanor.meizhuang.TestServer;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.LoginActivity;
import com.valsanor.meizhuang.main.activity.LoginV1Activity;
import com.valsanor.meizhuang.main.activity.MainTabActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.model.data.Order;
import com.valsanor.meizhuang.model.data.Post;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import apiserver.ApiServer;
import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, the My tab, collections, my resources, rating and customer service (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Used to mark orders paid and to switch the is_review config value.
     */
    ApiServer server;
    ServiceFactory f;
    /**
     * Only myTab sets this field, and backOnTabs reads it, so a test must open the tabs through
     * myTab before calling backOnTabs.
     */
    ActivityController<MainTabActivity> tabs;

    @Before
    public void setUp() {
        server = TestServer.get();
        f = ServiceFactory.create(new MQManager(RuntimeEnvironment.getApplication()));
        // The result is not checked. The refresh only needs to replace any config that an earlier
        // test left behind.
        await(cb -> f.getAppConfigApi().refresh(true, cb)); // the config is cached in a static field
    }

    static ApiResult await(Consumer<ResultCallback> call) {
        List<ApiResult> r = new ArrayList<>();
        call.accept(r::add);
        // Unlike a plain idle, settle also moves the looper clock forward, so delayed callbacks
        // fire during the wait. After eight seconds "no result" fails the test.
        for (long end = System.currentTimeMillis() + 8000; r.isEmpty() && System.currentTimeMillis() < end; ) Screens.settle(20);
        assertFalse("no result", r.isEmpty());
        return r.get(0);
    }

    static void ok(Consumer<ResultCallback> call) {
        ApiResult r = await(call);
        // The server's message becomes the failure text.
        assertTrue(r.getMessage(), r.isSuccess());
    }

    /** Registers a user through the services and logs it in. */
    String newUser() {
        String phone = TestServer.newPhone();
        ok(cb -> f.getUserApi().register(phone, "secret1", "secret1", "Ann", cb));
        ok(cb -> f.getUserApi().login(phone, "secret1", cb));
        return phone;
    }

    void collect(String... ids) {
        for (String id : ids) {
            // addCollection takes a full Post, so each id is loaded as a detail first.
            Post post = await(cb -> f.getPostApi().loadDetail(id, false, cb)).getData(Post.class);
            ok(cb -> f.getCollectionApi().addCollection(post, cb));
        }
    }

    MainTabActivity myTab() {
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The first wait lets the tabs finish loading. The switch below is to index 3, the fourth
        // tab, which these tests check as the My tab, and the second wait lets that tab fill in.
        Screens.settle(800);
        ((MQTabBarLayout) tabs.get().findViewById(R.id.tab_bar_main)).setCurrentItem(3);
        Screens.settle(1200);
        return tabs.get();
    }

    /** Back on the tabs from a screen above them. */
    void backOnTabs() {
        // Pausing and resuming the controller does what returning from a finished screen does, so
        // the My tab reloads its header and wallet.
        tabs.pause().resume();
        Screens.settle(1500);
    }

    static List<String> texts(Activity a, int id) {
        return Screens.texts(a.findViewById(id));
    }

    /** The My tab's header and wallet. */
    static String header(Activity a) {
        // Both text lists are joined into one, and toString gives the bracketed, comma-separated
        // form the tests compare, such as "[Ann, VIP会员, 10个, 剩余5个资源币]".
        List<String> out = texts(a, R.id.rl_user_info);
        out.addAll(texts(a, R.id.ll_resource_coin_box));
        return out.toString();
    }

    static String tapForToast(Activity a, int id) {
        // Clearing first means a null result shows that the tap raised no toast, instead of
        // returning an older toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Screens.settle(1200);
        return ShadowToast.getTextOfLatestToast();
    }

    static String fill(Activity a, int button, Object... idsAndTexts) {
        // Arguments come in pairs, a view id and then its text. Fields left out keep what earlier
        // calls typed, which lets a later call set only the password.
        for (int i = 0; i < idsAndTexts.length; i += 2) ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        return tapForToast(a, button);
    }

    /**
     * Clicks a button of the most recent dialog, given as a DialogInterface.BUTTON_ constant, then
     * waits for whatever the click starts.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        Screens.settle(1500);
    }

    static String started(Activity a) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each start is
        // seen only once.
        Intent i = shadowOf(a).getNextStartedActivity();
        // An explicit intent becomes the class name, a colon, then the KEY_LESSON_ID extra if
        // present or else KEY_ID. A screen started with neither extra therefore reads "…:null". An
        // implicit intent gives its data URI, such as a market link, and no start gives null.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() + ":" + i.getStringExtra(i.hasExtra("KEY_LESSON_ID") ? "KEY_LESSON_ID" : "KEY_ID") : i.getDataString();
    }

    static View row(RecyclerView list, int i) {
        // The list is laid out on each call because rows are bound only after layout.
        return Screens.layout(list).getChildAt(i);
    }

    @Test
    public void logInFromTheMyTabSeeTheWalletAndMyResourcesThenLogOut() {
        String phone = newUser(); // with a VIP, coins left, resource coins and a bought resource
        Order order = await(cb -> f.getWalletApi().recharge("recharge_gold_12", cb)).getData(Order.class);
        assertTrue(server.pay(order.getOrderId()));
        ok(cb -> f.getWalletApi().exchangeVip("buy_vip_7", cb));
        ok(cb -> f.getWalletApi().exchange("download_coin_6", cb));
        ok(cb -> f.getWalletApi().buyLesson("9", cb));
        assertEquals(0, await(cb -> f.getResourceApi().loadPage(2, 10, cb)).getData(List.class).size()); // a page past the end is empty
        // Ends the login on this client, so the My tab opens logged out. The account and its
        // purchases stay on the server, as the header after logging back in shows.
        f.getUserApi().invalidate();

        MainTabActivity main = myTab();
        assertEquals("[登录/注册账号, 登录后可同步收藏、赚取金币, 0个, 剩余0个资源币]", header(main));
        main.findViewById(R.id.rl_user_info).performClick();
        Activity login = Screens.next(main);
        assertTrue(login instanceof LoginV1Activity);
        // The form is checked locally first: account format, then password length ("12345" has
        // five characters). Only after both pass does the server answer, here with its
        // wrong-password message.
        assertEquals("手机号或邮箱格式不正确", fill(login, R.id.btn_login, R.id.et_username, "abc", R.id.et_password, "secret1"));
        assertEquals("密码格式不正确", fill(login, R.id.btn_login, R.id.et_username, phone, R.id.et_password, "12345"));
        // The username stays from the previous fill, so only the password changes.
        assertEquals("密码错误", fill(login, R.id.btn_login, R.id.et_password, "secret2"));
        assertFalse(login.isFinishing());
        fill(login, R.id.btn_login, R.id.et_password, "secret1");
        assertTrue(login.isFinishing());

        backOnTabs();
        // After logging back in, the header shows the nickname, the VIP status, 10 coins left and
        // 5 resource coins left from the purchases above.
        assertEquals("[Ann, VIP会员, 10个, 剩余5个资源币]", header(main));

        main.findViewById(R.id.rl_action_myresource).performClick(); // 我的资源: the bought resources, not the exchange screen
        Activity mine = Screens.next(main);
        RecyclerView list = mine.findViewById(R.id.rv_my_resource);
        assertEquals(1, list.getAdapter().getItemCount());
        // The one bought resource, 9, shows its title and that it is not yet downloaded.
        assertEquals("[化妆品搭配清单, 未下载]", Screens.texts(row(list, 0)).toString());
        row(list, 0).performClick();
        assertEquals(ResourceActivity.class.getName() + ":9", started(mine));

        main.findViewById(R.id.rl_log_out).performClick();
        // Cancelling the logout dialog keeps the session. Confirming it below ends the session and
        // resets the header to its logged-out texts.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(f.getUserApi().isLoggedIn());
        main.findViewById(R.id.rl_log_out).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(f.getUserApi().isLoggedIn());
        assertEquals("[登录/注册账号, 登录后可同步收藏、赚取金币, 0个, 剩余0个资源币]", header(main));
        // Once logged out, the logout row only shows a toast.
        assertEquals("账号已登出", tapForToast(main, R.id.rl_log_out));
    }

    @Test
    public void registerChecksTheFormThenMakesTheAccountAndLogsIn() {
        Activity login = Robolectric.buildActivity(LoginV1Activity.class).setup().get();
        login.findViewById(R.id.tv_text_right).performClick(); // nav 注册
        // The nav button finishes the login screen as it starts registration.
        assertTrue(login.isFinishing());
        Activity reg = Screens.next(login);
        String phone = TestServer.newPhone();
        int[] form = {R.id.et_username, R.id.et_nickname, R.id.et_password, R.id.et_repassword};
        // Each row holds account, nickname, password, repeat and the toast expected. The rows are:
        // a bad account, a blank nickname, a five-character password, and passwords that do not
        // match.
        String[][] tries = {{"abc", "Ann", "secret1", "secret1", "请输入正确的手机号码或者邮箱"}, {phone, " ", "secret1", "secret1", "请设置昵称"},
                {phone, "Ann", "12345", "12345", "密码长度必须大于6位"}, {phone, "Ann", "secret1", "secret2", "两次输入的密码不一致"}};
        for (String[] t : tries)
            assertEquals(t[4], fill(reg, R.id.btn_register, form[0], t[0], form[1], t[1], form[2], t[2], form[3], t[3]));
        assertFalse(reg.isFinishing());
        // The nickname and passwords are replaced while the phone stays from the last try. The &,
        // space and + in the password must reach the server intact for the login that follows, and
        // no toast means success.
        assertNull(fill(reg, R.id.btn_register, form[1], "Ann", form[2], "p&ss w+1", form[3], "p&ss w+1")); // then logs in with it
        assertTrue(reg.isFinishing());
        assertEquals("Ann", f.getUserApi().getUser().getNickname());
        // Tapping again with the same form now hits an account the server already has.
        assertEquals("该账号已经注册", fill(reg, R.id.btn_register));

        reg.findViewById(R.id.rule).performClick();
        // The rule link passes the privacy page from the app's assets as the URL extra.
        assertEquals("file:///android_asset/privacy.html?enableloadmore=0&disablePull=1", shadowOf(reg).getNextStartedActivity().getStringExtra("STRING_EXTRA_URL"));
        reg.findViewById(R.id.tv_text_right).performClick(); // nav 登录
        assertEquals(LoginV1Activity.class.getName() + ":null", started(reg));
    }

    @Test
    public void twoStepLoginAsksForThePasswordOrForANicknameToBind() {
        // Built before the user exists; the account is only looked up once next is tapped.
        Activity known = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = newUser();
        // Logs out on this client so the screen goes through its login steps.
        f.getUserApi().invalidate();
        assertEquals("请输入正确的手机号码或邮箱", fill(known, R.id.tv_next_button, R.id.et_user_account, "abc"));
        // A registered account gets the password step, and the nickname row stays hidden.
        assertEquals("请输入您的密码", fill(known, R.id.tv_next_button, R.id.et_user_account, phone));
        assertEquals(View.GONE, known.findViewById(R.id.ll_nickname).getVisibility());
        assertEquals("密码错误", fill(known, R.id.tv_auth, R.id.et_user_password, "secret2"));
        fill(known, R.id.tv_auth, R.id.et_user_password, "secret1");
        assertTrue(known.isFinishing());
        assertTrue(f.getUserApi().isLoggedIn());

        f.getUserApi().invalidate();
        Activity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String other = TestServer.newPhone();
        fill(fresh, R.id.tv_next_button, R.id.et_user_account, other);
        // An unknown account gets the binding dialog and the nickname row. Completing them creates
        // the account and logs it in, with the nickname Bo.
        assertEquals("首次绑定账号需要设置昵称和密码，请确认后继续。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.ll_nickname).getVisibility());
        assertEquals("两次输入的密码不一致", fill(fresh, R.id.tv_auth, R.id.et_user_nickname, "Bo", R.id.et_user_password, "secret1", R.id.et_user_repassword, "secret9"));
        // Only the repeat is corrected; the nickname and password keep what the last fill typed.
        fill(fresh, R.id.tv_auth, R.id.et_user_repassword, "secret1");
        assertTrue(fresh.isFinishing());
        assertEquals("Bo", f.getUserApi().getUser().getNickname());
    }

    @Test
    public void collectionsAreGatedPagedAndOpenTheirDetailByType() {
        MainTabActivity main = myTab();
        // While logged out, the tap shows a toast and starts LoginV1Activity with no id.
        assertEquals("您还没有登录账号，请先去登录！", tapForToast(main, R.id.ll_action_collection));
        assertEquals(LoginV1Activity.class.getName() + ":null", started(main));
        newUser();
        main.findViewById(R.id.ll_action_collection).performClick();
        Activity empty = Screens.next(main);
        // A new user's collection screen shows only its title and the empty message.
        assertEquals("[收藏, 暂无收藏]", Screens.texts(empty.getWindow().getDecorView()).toString());

        collect("1", "2", "4", "5", "6", "8", "11", "13", "14", "15", "9", "7"); // newest first: 7 lesson, 9 file, 15 article
        main.findViewById(R.id.rl_action_collect).performClick();
        Activity col = Screens.next(main);
        RecyclerView list = col.findViewById(R.id.rv_main);
        // The first page holds ten of the twelve collected posts.
        assertEquals(10, list.getAdapter().getItemCount());
        View pull = (View) Screens.layout(list).getParent(); // the user pulls up at the end of the list
        // A press at y 500 moved to y 100 is a 400-pixel upward drag on the list's parent. It
        // loads the next page, and the remaining two bring the count to twelve.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 100, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 100, 0));
        Screens.settle(1500);
        assertEquals(12, list.getAdapter().getItemCount());
        String[] opens = {LessonPlayerActivity.class.getName() + ":7", ResourceActivity.class.getName() + ":9", ArticleDetailActivity.class.getName() + ":15"};
        // Rows come newest first, so rows 0 to 2 are posts 7, 9 and 15, and each opens the screen
        // for its own type.
        for (int i = 0; i < 3; i++) {
            row(list, i).findViewById(R.id.rl_item).performClick();
            assertEquals(opens[i], started(col));
        }
    }

    @Test
    public void inReviewTheMyTabShowsTheFixedHeaderAndCollectionsAreLocal() {
        server.setConfig("is_review", "1");
        try {
            await(cb -> f.getAppConfigApi().refresh(true, cb));
            newUser();
            collect("9", "7");
            MainTabActivity main = myTab();
            // In review mode the header shows fixed texts instead of the user's, and the wallet,
            // action and logout boxes are hidden.
            assertEquals("[个人中心, 欢迎使用美妆]", texts(main, R.id.rl_user_info).toString());
            for (int id : new int[]{R.id.ll_resource_coin_box, R.id.ll_action_box, R.id.ll_logout_box})
                assertEquals(View.GONE, main.findViewById(id).getVisibility());

            main.findViewById(R.id.rl_action_collect).performClick();
            Activity local = Screens.next(main);
            RecyclerView list = local.findViewById(R.id.rv_main);
            // These collections were made in review mode, so they are stored locally. Post 7,
            // added last, is row 0 and opens the lesson player; post 9 opens the resource screen.
            assertEquals("[零基础化妆入门课, 从认识工具到完整妆容的系统课程。, 课程]", Screens.texts(row(list, 0)).toString());
            row(list, 0).findViewById(R.id.rl_item).performClick();
            assertEquals(LessonPlayerActivity.class.getName() + ":7", started(local));
            row(list, 1).findViewById(R.id.rl_item).performClick();
            assertEquals(ResourceActivity.class.getName() + ":9", started(local));
        } finally {
            // The server flag and the cached config outlive this test, so both are put back here.
            server.setConfig("is_review", "0");
            await(cb -> f.getAppConfigApi().refresh(true, cb));
        }
    }

    @Test
    public void clearTheCacheRateTheAppAndContactServiceByQq() throws IOException {
        MainTabActivity main = myTab();
        // A 4096-byte file in the cache directory makes the shown cache size non-zero before
        // clearing.
        File junk = new File(main.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        assertEquals("V1.0", ((TextView) main.findViewById(R.id.tv_app_version)).getText().toString());
        TextView size = main.findViewById(R.id.tv_app_cache);
        main.findViewById(R.id.rl_clear_cache).performClick();
        // The size shown before the dialog is answered is not 0K.
        assertNotEquals("0K", size.getText().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(junk.exists());
        main.findViewById(R.id.rl_clear_cache).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming deletes the file and the label drops to 0K, while cancelling above left the
        // file in place.
        assertFalse(junk.exists());
        assertEquals("0K", size.getText().toString());

        main.findViewById(R.id.rl_store_review).performClick();
        assertEquals("market://details?id=com.valsanor.meizhuang", started(main));
        // With no QQ package installed, the tap only shows a toast. Once the package manager
        // reports com.tencent.mobileqq, the tap opens a chat link whose uin is the config's
        // service QQ, 800800800.
        assertEquals("您没有安装QQ应用，安装后才可以联系客服", tapForToast(main, R.id.rl_action_kefu));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(main.getPackageManager()).installPackage(qq);
        main.findViewById(R.id.rl_action_kefu).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800800800", started(main));
    }

    @Test
    public void theExitDialogsRateButtonOpensTheStoreAndMarksTheAppRated() {
        MainTabActivity main = myTab();
        // A back press on the tabs shows the exit dialog asking for a rating.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("临走之前，麻烦去应用商店给我们一个评分好不好？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The neutral button opens the store link, finishes the activity, and records in the app
        // prefs that the app was rated.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.valsanor.meizhuang", started(main));
        assertTrue(main.isFinishing());
        assertTrue(f.getAppPrefsApi().isAppRated());
    }
}
