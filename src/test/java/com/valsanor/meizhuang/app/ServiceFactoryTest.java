/*
 * Runs each service through ServiceFactory against the API server that TestServer starts once per
 * class loader, so every test registers its own phone number. Each call hands a ResultCallback to
 * a service. await then runs the main looper until the first ApiResult arrives, and the test
 * checks success, server messages and parsed data. Server state and the cached app config outlive
 * a single test, so a test that turns on the review flag turns it off and reloads the config in
 * finally. Local collections and play history go through the default Realm that setUp configures.
 */
package com.valsanor.meizhuang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valsanor.meizhuang.TestServer;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.MainApplication;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.FeedItem;
import com.valsanor.meizhuang.model.data.Lesson;
import com.valsanor.meizhuang.model.data.Order;
import com.valsanor.meizhuang.model.data.OrderDetail;
import com.valsanor.meizhuang.model.data.Post;
import com.valsanor.meizhuang.model.data.PostResource;
import com.valsanor.meizhuang.model.data.Task;
import com.valsanor.meizhuang.model.data.User;
import com.valsanor.meizhuang.model.realm.CollectionModel;
import com.valsanor.meizhuang.model.realm.LessonPlayHistoryModel;
import com.valsanor.meizhuang.net.result.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import apiserver.ApiServer;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import m.query.main.MQManager;

/**
 * The service layer as the screens reach it through ServiceFactory, against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceFactoryTest {
    /**
     * Shared with TestServer. The tests use it to move the server's clock, mark orders as paid and
     * change config values.
     */
    ApiServer server;
    MQManager $;
    ServiceFactory services;

    @Before
    public void setUp() {
        // This must run before anything loads ApiUrls, because it sets the system property that
        // points them at this server. Later calls return the same running server.
        server = TestServer.get();
        $ = new MQManager(RuntimeEnvironment.getApplication());
        MainApplication.$ = $;
        // A new factory for each test. The login session is not held only in this instance, as
        // registerThenLogInKeepsTheSession shows.
        services = ServiceFactory.create($);
        // Review-mode collections and play history are stored in Realm, so the default
        // configuration must exist before CollectionModel.get or LessonPlayHistoryModel.get runs.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    /** Runs the call and waits for its first result, which arrives on the main looper. */
    static ApiResult await(Consumer<ResultCallback> call) {
        // The callback only appends to this list, so any result after the first is stored but
        // ignored.
        List<ApiResult> results = new ArrayList<>();
        call.accept(results::add);
        // The wait gives up after ten seconds, and the assert below then fails with "no result"
        // instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            // Results are posted to the main looper, which Robolectric runs only when it is idled.
            // The loop therefore alternates idling with short sleeps that let the HTTP thread
            // finish its work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertFalse("no result", results.isEmpty());
        return results.get(0);
    }

    ApiResult login(String username, String password) {
        return await(cb -> services.getUserApi().login(username, password, cb));
    }

    /** Registers a new user and logs in. */
    String newUser() {
        String phone = TestServer.newPhone();
        // The same password is sent twice, as password and repeat, and is then used for the login.
        assertTrue(await(cb -> services.getUserApi().register(phone, "secret1", "secret1", "Ann", cb)).isSuccess());
        assertTrue(login(phone, "secret1").isSuccess());
        return phone;
    }

    AppConfig loadConfig() {
        // If the refresh fails, the server's message becomes the assertion text, so the failure
        // says why.
        ApiResult result = await(cb -> services.getAppConfigApi().refresh(true, cb));
        assertTrue(result.getMessage(), result.isSuccess());
        return result.getData(AppConfig.class);
    }

    @Test
    public void registerThenLogInKeepsTheSession() {
        // "abc" is neither a phone number nor an email, so register is refused with the validation
        // message.
        ApiResult refused = await(cb -> services.getUserApi().register("abc", "secret1", "secret1", "Ann", cb));
        assertFalse(refused.isSuccess());
        assertEquals("请输入正确的手机号码或者邮箱", refused.getMessage());

        String phone = TestServer.newPhone();
        assertTrue(await(cb -> services.getUserApi().register(phone, "secret1", "secret1", "Ann", cb)).isSuccess());
        // A wrong password creates no session, and isLoggedIn stays false.
        ApiResult wrong = login(phone, "secret2");
        assertFalse(wrong.isSuccess());
        assertEquals("密码错误", wrong.getMessage());
        assertFalse(services.getUserApi().isLoggedIn());

        assertTrue(login(phone, "secret1").isSuccess());
        assertTrue(services.getUserApi().isLoggedIn());
        // A factory built on a separate MQManager still sees the nickname, so the logged-in user
        // outlives this factory instance.
        assertEquals("Ann", ServiceFactory.create(new MQManager(RuntimeEnvironment.getApplication())).getUserApi().getUser().getNickname());
        assertTrue(services.getUserApi().getSession().getAuthInfo().getAccessToken().length() > 0);
    }

    @Test
    public void configAndAPageOfArticles() {
        AppConfig config = loadConfig();
        assertFalse(config.isReview());
        // The service QQ number is read synchronously from getAppConfig after the refresh above.
        assertEquals("800800800", services.getAppConfigApi().getAppConfig().getServiceQq());

        // For these arguments the server returns exactly two posts, post 6 before post 3.
        ApiResult page = await(cb -> services.getPostApi().queryRange("13", -1, 1, 2, cb));
        // getData with the raw List.class gives an unchecked list. The element type is only
        // checked when a Post is read out of it.
        List<Post> posts = page.getData(List.class);
        assertEquals(2, posts.size());
        assertEquals("6", posts.get(0).getPostId());
        assertEquals("3", posts.get(1).getPostId());
    }

    @Test
    public void collectExistRemoveOnTheServer() {
        // Loading the config first keeps collections on the server. With is_review set, as in the
        // last test, they go to the local Realm store instead.
        loadConfig();
        newUser();
        Post post = await(cb -> services.getPostApi().loadDetail("2", false, cb)).getData(Post.class);
        assertFalse(post.isCollected());

        assertTrue(await(cb -> services.getCollectionApi().addCollection(post, cb)).isSuccess());
        // The server works out the collected flag for each user, so reloading the detail shows the
        // add and, below, the remove.
        assertTrue(await(cb -> services.getPostApi().loadDetail("2", false, cb)).getData(Post.class).isCollected());
        List<FeedItem> collected = await(cb -> services.getCollectionApi().loadCollections(1, 10, cb)).getData(List.class);
        assertEquals("2", collected.get(0).getPost().getPostId());

        assertTrue(await(cb -> services.getCollectionApi().removeCollection("2", cb)).isSuccess());
        assertFalse(await(cb -> services.getPostApi().loadDetail("2", false, cb)).getData(Post.class).isCollected());
    }

    @Test
    public void signInOnceADayWithTheTokenRefreshedWhenItExpires() {
        newUser();
        // For a new user, sign_in is the first daily task and is not yet finished.
        List<Task> daily = await(cb -> services.getTaskApi().loadDailyTasks(cb)).getData(List.class);
        assertEquals("sign_in", daily.get(0).getAction());
        assertFalse(daily.get(0).isFinish());

        assertTrue(await(cb -> services.getTaskApi().reportTask("sign_in", cb)).isSuccess());
        // A second report on the same server day is refused.
        ApiResult again = await(cb -> services.getTaskApi().reportTask("sign_in", cb));
        assertFalse(again.isSuccess());
        assertEquals("今天已经签到过了", again.getMessage());

        String token = services.getUserApi().getSession().getAuthInfo().getAccessToken();
        server.advance(86400); // the next day, past the token's expiry
        // The token has expired, yet the report succeeds, and afterwards the stored access token
        // is a different one.
        assertTrue(await(cb -> services.getTaskApi().reportTask("sign_in", cb)).isSuccess());
        assertNotEquals(token, services.getUserApi().getSession().getAuthInfo().getAccessToken());
        User user = await(cb -> services.getUserApi().loadUserInfo(cb)).getData(User.class);
        // Two accepted sign-ins, one on each server day, account for the 20 coins; the refused
        // repeat adds none.
        assertEquals(20, user.getCoin());
    }

    @Test
    public void exchangeNeedsCoinsAndResourceCoinsBuyAResource() {
        newUser();
        Order order = await(cb -> services.getWalletApi().recharge("recharge_gold_6", cb)).getData(Order.class);
        assertTrue(server.pay(order.getOrderId())); // 60 coins
        // The 60 coins from the paid order are not enough for buy_vip_30, so the server refuses
        // the exchange.
        ApiResult refused = await(cb -> services.getWalletApi().exchangeVip("buy_vip_30", cb));
        assertFalse(refused.isSuccess());
        assertEquals("金币不足，请先充值", refused.getMessage());

        // download_coin_6 succeeds with those same coins. buyLesson below then spends resource
        // coins on resource 9.
        assertTrue(await(cb -> services.getWalletApi().exchange("download_coin_6", cb)).isSuccess());
        // Before the purchase the resource detail has a blank URL; after buyLesson the URL is
        // filled in.
        assertTrue(await(cb -> services.getResourceApi().loadDetail("9", cb)).getData(PostResource.class).isUrlBlank());
        assertTrue(await(cb -> services.getWalletApi().buyLesson("9", cb)).isSuccess());
        assertFalse(await(cb -> services.getResourceApi().loadDetail("9", cb)).getData(PostResource.class).isUrlBlank());
        List<OrderDetail> bought = await(cb -> services.getResourceApi().loadPage(1, 10, cb)).getData(List.class);
        assertEquals("9", bought.get(0).getPost().getPostId());
    }

    @Test
    public void localCollectionAndPlayHistoryAreKeptNewestFirst() throws Exception {
        // Review mode moves collections to local Realm storage. The finally block resets the flag
        // and reloads the config, since both the server and the config cache outlive this test.
        server.setConfig("is_review", "1");
        try {
            assertTrue(loadConfig().isReview());
            List<Post> posts = await(cb -> services.getPostApi().queryRange("13", -1, 1, 2, cb)).getData(List.class);
            assertTrue(await(cb -> services.getCollectionApi().addCollection(posts.get(1), cb)).isSuccess());
            // The pause gives the two local entries distinct times. posts.get(0), added second,
            // must therefore come first.
            Thread.sleep(5);
            assertTrue(await(cb -> services.getCollectionApi().addCollection(posts.get(0), cb)).isSuccess());
            // In local mode the add sets the flag on the Post object itself, and the remove below
            // clears it.
            assertTrue(posts.get(1).isCollected());
            List<CollectionModel> local = CollectionModel.get();
            assertEquals(2, local.size());
            assertEquals(posts.get(0).getPostId(), local.get(0).getId());
            assertTrue(await(cb -> services.getCollectionApi().removeCollection(posts.get(1).getPostId(), cb)).isSuccess());
            assertEquals(1, CollectionModel.get().size());
            assertFalse(posts.get(1).isCollected());
        } finally {
            server.setConfig("is_review", "0");
            loadConfig();
        }

        // Lesson 8 is saved before lesson 7, and lesson 7 gets the longer play time.
        for (String id : new String[]{"8", "7"}) {
            Lesson lesson = await(cb -> services.getLessonApi().loadLesson(id, false, cb)).getData(Lesson.class);
            lesson.getOrCreatePlayHistory(); // opening the lesson, then playing its first session's second item
            // Calling getOrCreatePlayHistory twice for the same lesson must not create a second
            // record: the list below holds two entries for two lessons.
            LessonPlayHistoryModel history = lesson.getOrCreatePlayHistory();
            history.saveSession(1);
            history.saveItem(2);
            history.savePlayTime(id.equals("7") ? 2000 : 1000);
        }
        List<LessonPlayHistoryModel> played = LessonPlayHistoryModel.get();
        assertEquals(2, played.size());
        // Lesson 7, saved last, comes first, and it keeps the saved item 2.
        assertEquals("7", played.get(0).getId());
        assertEquals(2, played.get(0).getItem());
    }
}
