/*
 * Tests the home tab and the screens it leads to under Robolectric, reaching the main screen from
 * the launcher activity as a user would. Most tests call home(), lay out the home list, click rows
 * or banner slides, and check what each click started through started(), which consumes the intent
 * so each check sees only the click just before it. Guest behaviour is checked first; logIn then
 * registers and logs in a fresh user through the service layer, and the same clicks are repeated
 * on the logged-in path. Further tests cover the header grids, article hit counting and
 * collecting, copying a product's coupon, adapter rows that get rebound, and the article list's
 * VIP gate.
 */
package com.valsanor.meizhuang.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.Screens;
import com.valsanor.meizhuang.TestServer;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.activity.ArticleListActivity;
import com.valsanor.meizhuang.main.activity.LaunchActivity;
import com.valsanor.meizhuang.main.activity.MainTabActivity;
import com.valsanor.meizhuang.main.adapter.ArtcileListBigAdapter;
import com.valsanor.meizhuang.main.adapter.RecomendAdapter;
import com.valsanor.meizhuang.main.view.HomeContentView;
import com.valsanor.meizhuang.model.data.ApiResponse;
import com.valsanor.meizhuang.model.data.Post;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.tab.MQTabBarLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the home tab with its banner and grids, the lesson list, article, product and article-list screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs before each test so the shared test server is in place before any screen loads data.
     */
    @Before
    public void server() {
        TestServer.get();
    }

    /**
     * Starts the launcher activity with a MAIN/LAUNCHER intent, polls up to 20 times at 200 ms
     * (about 4 seconds) until it starts its next activity, and returns that activity.
     */
    static MainTabActivity home() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        for (int i = 0; i < 20 && shadowOf(launch).peekNextStartedActivity() == null; i++) Screens.settle(200);
        return Screens.next(launch);
    }

    /** Registers a fresh user and logs in through the services, as the login screen does. */
    static void logIn() {
        String phone = TestServer.newPhone();
        // The MQManager is built on the application context, so logging in does not depend on any
        // open screen.
        ServiceFactory services = ServiceFactory.create(new MQManager(RuntimeEnvironment.getApplication()));
        assertTrue(await(cb -> services.getUserApi().register(phone, "secret1", "secret1", "Ann", cb)).isSuccess());
        assertTrue(await(cb -> services.getUserApi().login(phone, "secret1", cb)).isSuccess());
    }

    /**
     * Blocks until the callback delivers a result, for at most 500 settles of 20 ms, about 10
     * seconds; with no result, results.get(0) throws and fails the test.
     */
    static ApiResult await(java.util.function.Consumer<ResultCallback> call) {
        List<ApiResult> results = new ArrayList<>();
        call.accept(results::add);
        for (int i = 0; i < 500 && results.isEmpty(); i++) Screens.settle(20);
        return results.get(0);
    }

    /** Short name of the activity `from` started last, or null; the intent is consumed. */
    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() + " " + intent.getData()
                : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** Clicks the row of the list whose texts contain `title`. */
    static void clickRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The header view is skipped because its grids can show the same titles as list rows,
            // and clicking there would hit a grid item instead of the row.
            if (!(row instanceof HomeContentView) && Screens.texts(row).contains(title)) {
                row.findViewById(R.id.rl_item).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The read count the row of `title` shows. */
    static int hits(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = Screens.texts(list.getChildAt(i));
            // The row's last text is its read count, e.g. "123 次阅读" parses to 123; any other last
            // text throws NumberFormatException.
            if (texts.contains(title)) return Integer.parseInt(texts.get(texts.size() - 1).replace(" 次阅读", ""));
        }
        throw new AssertionError("no row " + title);
    }

    /** A finger drag on a view from y=100 by dy pixels. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int i = 1; i <= 5; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 100 + dy * i / 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
        Screens.settle(1500);
    }

    @Test
    public void homeFeedShowsHeaderRoutesRowsAndRefreshes() {
        MainTabActivity main = home();
        RecyclerView list = Screens.layout(main.findViewById(R.id.rv_home_list));
        // Digits before " 次" become "N", so changing counts do not break the comparison of the
        // header texts.
        String header = Screens.texts(list.getChildAt(0)).toString().replaceAll("\\d+ 次", "N 次");
        assertTrue(header, header.startsWith("[推荐课程, 全部 >, 零基础化妆入门课, 限时免费试学, N 次学习, 五分钟画眉教程"));
        assertTrue(header, header.contains("精选资源, 化妆品搭配清单, VIP免费下载"));
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
        assertEquals(9, slides.getAdapter().getCount());
        assertNotNull(((ImageView) slides.getChildAt(0)).getDrawable());
        // Seven items: the header plus the feed rows.
        assertEquals(7, list.getAdapter().getItemCount());

        // Each pair is a row title and the simple class name of the activity its click must start;
        // the title doubles as the assertion message.
        String[][] routes = {{"保湿粉底液", "TaoDetailActivity"}, {"零基础化妆入门课", "LessonPlayerActivity"},
                {"三分钟快速出门妆", "ArticleDetailActivity"}, {"化妆品搭配清单", "ResourceActivity"}, {"持久不脱妆的底妆技巧", "ArticleDetailActivity"}};
        for (String[] route : routes) {
            clickRow(list, route[0]);
            assertEquals(route[0], route[1], started(main));
        }
        // reading the article counts a hit, which a pull-to-refresh then shows; load-more at the end adds nothing
        int hits = hits(list, "新手日常淡妆五步走");
        clickRow(list, "新手日常淡妆五步走");
        // Consumes the article screen, so it is not mistaken for the next click's result.
        Screens.next(main);
        drag((View) list.getParent(), 1000);
        assertEquals(hits + 1, hits(Screens.layout(list), "新手日常淡妆五步走"));
        // Pushing up at the end asks for more, but the count stays at 7 because there is nothing
        // further to load.
        drag((View) list.getParent(), -1000);
        assertEquals(7, Screens.layout(list).getAdapter().getItemCount());
    }

    @Test
    public void headerGridsLoadByTheirOwnTypeWhenBuilt() {
        MainTabActivity main = home();
        // A header built by itself loads each of its grids by that grid's type, without the home
        // list's data.
        HomeContentView header = new HomeContentView(main);
        Screens.settle(1500);
        RecyclerView lessons = Screens.layout(header.findViewById(R.id.hrv_lesson).findViewById(R.id.rv_recommends));
        RecyclerView files = Screens.layout(header.findViewById(R.id.hrv_file).findViewById(R.id.rv_recommends));
        assertEquals("[零基础化妆入门课, 限时免费试学, N 次学习, 五分钟画眉教程, 限时免费试学, N 次学习]",
                Screens.texts(lessons).toString().replaceAll("\\d+ 次", "N 次"));
        assertEquals(2, files.getAdapter().getItemCount());
        // 全部 of the lesson grid opens the lesson list, whose rows open the lesson (job 3, as a guest)
        header.findViewById(R.id.hrv_lesson).findViewById(R.id.ll_all_lesson).performClick();
        Activity lessonList = Screens.next(main);
        assertTrue(texts(lessonList), texts(lessonList).contains("精选课程"));
        RecyclerView rows = Screens.layout(lessonList.findViewById(R.id.rv_list));
        assertEquals(2, rows.getAdapter().getItemCount());
        clickRow(rows, "零基础化妆入门课");
        Intent lesson = shadowOf(lessonList).getNextStartedActivity();
        // The lesson row passes the lesson id as a string extra, here "7".
        assertEquals("7", lesson.getStringExtra("KEY_LESSON_ID"));
    }

    @Test
    public void bannerSlidesRouteByTheirUrl() {
        MainTabActivity main = home();
        Screens.layout(main.findViewById(R.id.rv_home_list));
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
        // Expected result for each slide index, as started() reports it; null means the click
        // starts nothing for a guest, and slide 6 instead switches the tab bar to index 1.
        String[] guest = {"LessonPlayerActivity", "ResourceActivity", "ArticleDetailActivity", null, null, "LessonListActivity", null,
                "android.intent.action.VIEW https://shop.service.example/", "WebBrowserActivity"};
        for (int i = 0; i < guest.length; i++) {
            tapSlide(slides, i);
            assertEquals("slide " + i, guest[i], started(main));
            if (i == 6) assertEquals(1, ((MQTabBarLayout) main.findViewById(R.id.tab_bar_main)).getCurrentPosition());
        }
        // After login, slides 3 and 4, which started nothing for a guest, open the coin exchange
        // and task screens.
        logIn();
        tapSlide(slides, 3);
        assertEquals("CoinChangeActivity", started(main));
        tapSlide(slides, 4);
        assertEquals("CoinTaskActivity", started(main));
    }

    /**
     * Pages are 1080 px wide after this measure and layout, so page n has its left edge at n*1080,
     * e.g. position 3 at 3240; the child at that offset is clicked. Only pages the ViewPager has
     * created as children can be found, otherwise the test fails.
     */
    static void tapSlide(ViewPager slides, int position) {
        slides.setCurrentItem(position, false);
        slides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(432, View.MeasureSpec.EXACTLY));
        slides.layout(0, 0, 1080, 432);
        for (int i = 0; i < slides.getChildCount(); i++) {
            if (slides.getChildAt(i).getLeft() == position * 1080) {
                slides.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no slide " + position);
    }

    @Test
    public void articleCountsItsHitAndCollectsAfterLogin() {
        MainTabActivity main = home();
        RecyclerView list = Screens.layout(main.findViewById(R.id.rv_home_list));
        clickRow(list, "持久不脱妆的底妆技巧");
        Activity article = Screens.next(main);
        String shown = texts(article);
        assertTrue(shown, shown.contains("持久不脱妆的底妆技巧"));
        // The read count must be a three-digit number from 860 to 899, which leaves room for hits
        // added by other tests.
        assertTrue(shown, shown.matches(".*\\b8[6-9]\\d人阅读.*"));
        // logged out: login is asked for and the spinner goes away
        article.findViewById(R.id.tv_collection).performClick();
        Screens.settle(500);
        assertEquals("LoginV1Activity", started(article));
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());
        // The loading dialog shown by the tap must already be dismissed when the login screen is
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(article).contains("收藏"));

        logIn();
        article.findViewById(R.id.tv_collection).performClick();
        Screens.settle(1000);
        assertTrue(texts(article), texts(article).contains("已收藏"));
        // A second tap after the first removes the collection, and its toast must differ from the
        // collecting one.
        String collected = ShadowToast.getTextOfLatestToast();
        article.findViewById(R.id.tv_collection).performClick();
        Screens.settle(1000);
        assertFalse(texts(article), texts(article).contains("已收藏"));
        assertNotEquals(collected, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void productShowsPricesAndCopiesTheCoupon() {
        MainTabActivity main = home();
        clickRow(Screens.layout(main.findViewById(R.id.rv_home_list)), "保湿粉底液");
        Activity product = Screens.next(main);
        String shown = texts(product);
        assertTrue(shown, shown.contains("保湿粉底液"));
        // Texts are joined with ", ", so this checks the price after the coupon followed by the
        // price before it.
        assertTrue(shown, shown.contains("券后 ¥, 89, ¥129"));
        assertTrue(shown, shown.contains("40元"));
        product.findViewById(R.id.rl_buy).performClick();
        ClipboardManager clipboard = (ClipboardManager) product.getSystemService(Context.CLIPBOARD_SERVICE);
        // The coupon is copied before the app check, so the clipboard holds it even when the
        // shopping app is missing.
        assertEquals("￥MZ40QUAN￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("抱歉，您没有安装淘宝客户端，无法享受优惠", ShadowToast.getTextOfLatestToast());

        // Both the installed package and a launcher activity for it are registered, so a launch
        // intent for that package resolves.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(product.getPackageManager()).installPackage(taobao);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.taobao.taobao");
        shadowOf(product.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.taobao.taobao";
            activityInfo.name = "com.taobao.Main";
        }});
        product.findViewById(R.id.rl_buy).performClick();
        assertEquals("com.taobao.taobao", shadowOf(product).getNextStartedActivity().getComponent().getPackageName());
        // Once the app is started, the loading overlay stays visible.
        assertEquals(View.VISIBLE, product.findViewById(R.id.rl_taobao_loading).getVisibility());
    }

    @Test
    public void aRowBoundAgainShowsNothingOfItsLastPost() {
        MainTabActivity main = home();
        MQManager $ = new MQManager(main);
        // Post "7" is the lesson used in the lesson grid test, loaded in full through the post
        // API.
        Post lesson = await(cb -> ServiceFactory.create($).getPostApi().loadDetail("7", false, cb)).getData(Post.class);
        // A post parsed from a JSON reply that carries no author and no lesson fields.
        Post noAuthor = ApiResponse.parse($, "{\"code\":1,\"data\":{\"id\":\"2\",\"post_title\":\"持久不脱妆\",\"post_type\":0,\"update_time\":\"2019-09-05 09:00:00\"},\"message\":\"\"}").parseData(Post.class);
        // The same check runs for both adapters, each in its own new list.
        for (MQRecyclerViewAdapter<?, Post> adapter : new MQRecyclerViewAdapter[]{new RecomendAdapter($), new ArtcileListBigAdapter($)}) {
            RecyclerView list = new RecyclerView(main);
            list.setLayoutManager(new LinearLayoutManager(main));
            adapter.setDataSource(new ArrayList<>(Collections.singletonList(lesson)));
            list.setAdapter(adapter);
            View row = Screens.layout(list).getChildAt(0);
            // The data is replaced in place and notifyDataSetChanged is called, so the list
            // rebinds the existing view rather than making a new one; assertSame confirms that
            // reuse.
            adapter.getDataSource().set(0, noAuthor); // the article now takes the lesson's row
            adapter.notifyDataSetChanged();
            assertSame(row, Screens.layout(list).getChildAt(0));
            List<String> shown = Screens.texts(row);
            // A text from the earlier post must be gone after the rebind: the lesson label for the
            // recommend adapter, the author name for the other.
            assertFalse(shown.toString(), shown.contains(adapter instanceof RecomendAdapter ? "限时免费试学" : "化妆师阿琳"));
        }
    }

    @Test
    public void articleListsByTypeAndCategoryWithTheVipGate() {
        MainTabActivity main = home();
        // Opens the list by type 0 alone; three rows are expected.
        ArticleListActivity.open(main, 0);
        Activity typed = Screens.next(main);
        assertTrue(texts(typed), texts(typed).contains("攻略"));
        assertEquals(3, Screens.layout(typed.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // Opens the list with a title, type 3 and category "101"; the title must be the first text
        // on the screen.
        ArticleListActivity.open(main, "精选资源", 3, "101");
        Activity files = Screens.next(main);
        RecyclerView rows = Screens.layout(files.findViewById(R.id.rv_list));
        assertTrue(texts(files), texts(files).startsWith("[精选资源"));
        assertEquals(2, rows.getAdapter().getItemCount());
        clickRow(rows, "化妆品搭配清单");
        assertEquals("ResourceActivity", started(files));
        // a VIP post: a guest is sent to login, a user who isn't VIP is offered the exchange
        clickRow(rows, "妆容模板合集");
        assertEquals("LoginV1Activity", started(files));
        assertEquals("必须是VIP才可以访问VIP专享资源哦！", ShadowToast.getTextOfLatestToast());
        logIn();
        clickRow(rows, "妆容模板合集");
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("立刻解锁VIP"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short settle lets the positive answer start the exchange screen before it is checked.
        Screens.settle(100);
        assertEquals("CoinChangeActivity", started(files));
    }
}
