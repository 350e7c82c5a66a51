/*
 * Exercises the main screens under Robolectric: the tips tab's swipeable card stack, the paged
 * tutorial lists, the other home activities with their left drawers, and tab fragments placed
 * directly into MainActivity's container. home() starts the app and returns the main tab screen,
 * and tab() clicks a bottom tab and returns its fragment's view. swipe() and pullUp() feed
 * synthetic touch sequences through drag(). started() consumes the next started intent, so each
 * check sees only what was started since the previous call. logIn() registers a fresh phone
 * number, and the review-mode test restores its config in finally.
 */
package com.valsanor.meizhuang.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.Screens;
import com.valsanor.meizhuang.TestServer;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.JiqiaoDetailActivity;
import com.valsanor.meizhuang.main.activity.LaunchActivity;
import com.valsanor.meizhuang.main.activity.MainActivity;
import com.valsanor.meizhuang.main.activity.MainTabActivity;
import com.valsanor.meizhuang.main.activity.PSMainActivity;
import com.valsanor.meizhuang.main.fragment.CategoryListFragment;
import com.valsanor.meizhuang.main.fragment.LessonListFragment;
import com.valsanor.meizhuang.main.fragment.MyFragment;
import com.valsanor.meizhuang.main.fragment.PPTListFragment;
import com.valsanor.meizhuang.main.fragment.TabBookFragment;
import com.valsanor.meizhuang.main.fragment.TabLessonFragment;
import com.valsanor.meizhuang.main.fragment.TabMubanFragment;
import com.valsanor.meizhuang.main.fragment.TabResourceFragment;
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
import java.util.List;

import m.query.main.MQManager;
import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.tab.MQTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipsAndCategoriesTest {

    @Before
    public void server() {
        // Only the shared server is needed; each test builds its own activities.
        TestServer.get();
    }

    // ---- jobs ----

    @Test
    public void tipsTabSharesCollectsFetchesMoreAndOpensTheDetail() {
        MainTabActivity main = home();
        // Bottom tab 1 is the tips card stack; the first fetch gives 11 cards.
        RecyclerView cards = tab(main, 1).findViewById(R.id.cv_main);
        assertEquals(11, cards.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_jiqiao_box).getVisibility());
        assertEquals("口红不沾杯的小窍门", top(cards).get(0));

        main.findViewById(R.id.iv_share).performClick();
        // The share dialog's title is the top card's text.
        assertEquals("口红不沾杯的小窍门", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        main.findViewById(R.id.iv_collection).performClick();
        Screens.settle(300);
        // A guest tapping collect is told to log in and sent to the login screen.
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginV1Activity", started(main));

        // more cards are fetched and appended when three are left under the top card
        for (int i = 0; i < 6; i++) swipe(cards);
        Screens.settle(500);
        assertEquals(11, cards.getAdapter().getItemCount());
        // Seven swipes of 11 cards leave the top card with three under it, which starts the next
        // fetch. The adapter grows to 22, because swiped cards stay counted.
        swipe(cards);
        Screens.settle(1000);
        assertEquals(22, cards.getAdapter().getItemCount());
        // After seven swipes, the eighth card is on top.
        assertEquals("遮瑕膏用指腹点拍", top(cards).get(0));

        logIn();
        main.findViewById(R.id.iv_collection).performClick();
        Screens.settle(1000);
        assertEquals("技巧收藏成功", ShadowToast.getTextOfLatestToast());
        // Collecting switches the icon to its collected drawable. The swipe after it shows the
        // next card's state, which is not collected.
        assertEquals(R.mipmap.icon_jiqiao_collection_yes, icon(main));
        swipe(cards);
        assertEquals(R.mipmap.icon_jiqiao_collection, icon(main));

        // a tap on the top card opens its detail, with the same share and collect
        Screens.layout(cards).getChildAt(cards.getChildCount() - 1).performClick();
        // The top card after eight swipes is the ninth. Its detail shows only that card's text.
        Activity detail = Screens.next(main);
        assertEquals("[腮红从笑肌往后扫]", Screens.texts(detail.getWindow().getDecorView()).toString());
        detail.findViewById(R.id.iv_share).performClick();
        assertEquals("腮红从笑肌往后扫", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        detail.findViewById(R.id.iv_collection).performClick();
        Screens.settle(1000);
        assertEquals("技巧收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_jiqiao_collection_yes, icon(detail));
    }

    @Test
    public void tutorialTabsArePagedListsWhoseRowsOpen() {
        MainTabActivity main = home();
        // Bottom tab 2 is the tutorial category page with its own title strip and pager.
        View category = tab(main, 2);
        MQFragmentScrollable pages = category.findViewById(R.id.vp_main);
        ViewGroup titles = (ViewGroup) ((ViewGroup) category.findViewById(R.id.tl_main)).getChildAt(0);
        assertEquals("[课程, 基础教程, 底妆, 眼妆, 唇妆]", Screens.texts(titles).toString());
        // Clicking the second title moves the pager to page 1.
        titles.getChildAt(1).performClick();
        Screens.settle(1500);
        assertEquals(1, pages.getCurrentItem());

        RecyclerView rows = Screens.layout(pages.fragments.get(1).getView().findViewById(R.id.rv_list));
        // The first page holds 10 rows, and a pull-up appends the 11th. A second pull-up adds
        // nothing, so that page has no more rows.
        assertEquals(10, rows.getAdapter().getItemCount());
        // The pull is sent to the list's parent, which handles the pull-up gesture.
        pullUp((View) rows.getParent());
        Screens.layout(rows);
        assertEquals(11, rows.getAdapter().getItemCount());
        assertTrue(Screens.texts(rows).toString(), Screens.texts(rows).contains("眉笔削成扁平状"));
        pullUp((View) rows.getParent());
        assertEquals(11, rows.getAdapter().getItemCount());

        clickRow(rows, "三分钟快速出门妆");
        assertEquals("ArticleDetailActivity", started(main));
        // Page 0 is the lesson list, whose rows open the lesson player.
        RecyclerView lessons = Screens.layout(pages.fragments.get(0).getView().findViewById(R.id.rv_list));
        clickRow(lessons, "零基础化妆入门课");
        assertEquals("LessonPlayerActivity", started(main));
    }

    @Test
    public void otherHomesRunWithTheirDrawerTabsAndPrompt() {
        // MainActivity is built directly, and it first prompts for two system permissions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Screens.settle(1500);
        assertEquals("您需要同意获得2项系统权限，才可以正常使用哦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("[首页]", Screens.texts(main.getNavBar()).toString());
        openDrawer(main);
        // The nav bar's right icon opens the watch history here too.
        main.getNavBar().findViewById(m.query.R.id.iv_icon_right).performClick();
        assertEquals("LessonPlayHistoryActivity", started(main));

        // PSMainActivity pages the same five titles: page 0 uses the lesson list fragment, page 4
        // the category fragment, and its lesson page holds 2 items.
        PSMainActivity ps = Robolectric.buildActivity(PSMainActivity.class, new Intent()).setup().get();
        Screens.settle(2000);
        MQFragmentScrollable pages = ps.findViewById(R.id.vp_main);
        assertEquals("[课程, 基础教程, 底妆, 眼妆, 唇妆]", Screens.texts(ps.findViewById(R.id.tl_main)).toString());
        assertTrue(pages.fragments.get(0) instanceof LessonListFragment);
        assertTrue(pages.fragments.get(4) instanceof CategoryListFragment);
        assertEquals(2, Screens.layout(pages.fragments.get(0).getView().findViewById(R.id.rv_list)).getAdapter().getItemCount());
        openDrawer(ps);
    }

    @Test
    public void pptTabFragmentsRunWherePlaced() {
        // MainActivity serves only as a host. Each place() replaces the fragment before it in
        // R.id.container.
        MainActivity host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Screens.settle(1000);
        View book = place(host, new TabBookFragment());
        assertEquals("[课程, 基础教程, 底妆, 眼妆, 唇妆]", Screens.texts(book.findViewById(R.id.tl_main)).toString());
        assertEquals("[课程]", Screens.texts(place(host, new TabLessonFragment())).toString());

        RecyclerView grid = place(host, new TabMubanFragment()).findViewById(R.id.rv_main);
        assertEquals("[眼影配色模板, 妆容模板合集]", Screens.texts(Screens.layout(grid)).toString());
        grid.getChildAt(0).performClick();
        // A template tap opens a viewer dialog that is not an AlertDialog.
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing() && !(viewer instanceof AlertDialog));

        RecyclerView resources = place(host, new TabResourceFragment()).findViewById(R.id.rv_main);
        assertEquals(2, Screens.layout(resources).getAdapter().getItemCount());
        clickRow(resources, "化妆品搭配清单");
        assertEquals("ResourceActivity", started(host));

        RecyclerView ppt = place(host, new PPTListFragment()).findViewById(R.id.rv_list);
        // Placing the PPT list fragment sets the host's nav bar title.
        assertEquals("[PPT经验分享]", Screens.texts(host.getNavBar()).toString());
        assertTrue(Screens.texts(Screens.layout(ppt)).contains("持久不脱妆的底妆技巧"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void aSwipeShowsTheNewTopCardsCollectedState() {
        // The finally block sets review mode back, so the tests after this one run without it.
        TestServer.get().setConfig("is_review", "1");
        try {
            MainTabActivity main = home();
            RecyclerView cards = tab(main, 1).findViewById(R.id.cv_main);
            main.findViewById(R.id.iv_collection).performClick(); // in review the tip is kept locally
            Screens.settle(300);
            assertEquals("技巧收藏成功", ShadowToast.getTextOfLatestToast());
            // Seven swipes start the fetch, and four more reach card 12, the first of the fetched
            // ones. That card has the first card's text and shows it as collected; the swipe after
            // it shows a card that is not.
            for (int i = 0; i < 7; i++) swipe(cards);
            Screens.settle(1000);
            for (int i = 0; i < 4; i++) swipe(cards);
            // the first card came again with the cards fetched later
            assertEquals("口红不沾杯的小窍门", top(cards).get(0));
            assertEquals(R.mipmap.icon_jiqiao_collection_yes, icon(main));
            swipe(cards);
            assertEquals(R.mipmap.icon_jiqiao_collection, icon(main));
        } finally {
            TestServer.get().setConfig("is_review", "0");
        }
    }

    @Test
    public void tipDetailOpenedByIdLoadsItOrCloses() {
        MainTabActivity main = home();
        logIn();
        // Opened by id only, so the detail must load its content itself.
        JiqiaoDetailActivity.open(main, "4");
        Intent byId = shadowOf(main).getNextStartedActivity();
        JiqiaoDetailActivity detail = Robolectric.buildActivity(JiqiaoDetailActivity.class, byId).setup().get();
        detail.findViewById(R.id.iv_collection).performClick(); // still loading: nothing to collect
        Screens.settle(1500);
        assertEquals("[睫毛夹的正确用法]", Screens.texts(detail.getWindow().getDecorView()).toString());
        // No toast proves the collect tap made while loading did nothing.
        assertNull(ShadowToast.getTextOfLatestToast());

        // An id with no content shows a toast and closes the detail.
        JiqiaoDetailActivity.open(main, "999");
        JiqiaoDetailActivity missing = Screens.next(main);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    // ---- helpers ----

    static MainTabActivity home() {
        // Waits in 100 ms steps, at most 100 times, until the launch screen has started something,
        // then returns that activity.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        for (int i = 0; i < 100 && shadowOf(launch).peekNextStartedActivity() == null; i++) Screens.settle(100);
        return Screens.next(launch);
    }

    /** Taps bottom tab i and returns its page. */
    static View tab(MainTabActivity main, int i) {
        // Bottom tab i is the i-th child of the tab layout's first child. The view comes from the
        // matching fragment after a 1500 ms settle.
        MQTabBarLayout tabs = main.findViewById(R.id.tab_bar_main);
        ((ViewGroup) tabs.getTabLayout().getChildAt(0)).getChildAt(i).performClick();
        Screens.settle(1500);
        return ((Fragment) tabs.getFragments().get(i)).getView();
    }

    static View place(BaseActivity host, Fragment fragment) {
        // commitNow runs the transaction at once, so after the settle the fragment has its view.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        Screens.settle(1500);
        return fragment.getView();
    }

    /**
     * Both callbacks append to one list. The code waits up to 100 × 30 ms for the first result and
     * the same for the second, so index 1 is the login result. The register result is not checked.
     */
    static void logIn() {
        String phone = TestServer.newPhone();
        ServiceFactory services = ServiceFactory.create(new MQManager(RuntimeEnvironment.getApplication()));
        List<ApiResult> results = new ArrayList<>();
        services.getUserApi().register(phone, "secret1", "secret1", "Ann", results::add);
        for (int i = 0; i < 100 && results.isEmpty(); i++) Screens.settle(30);
        services.getUserApi().login(phone, "secret1", results::add);
        for (int i = 0; i < 100 && results.size() < 2; i++) Screens.settle(30);
        assertTrue(results.get(1).isSuccess());
    }

    /** Texts of the top card (the last child drawn). */
    static List<String> top(RecyclerView cards) {
        // The stack draws the top card last, so the last child holds its texts.
        Screens.layout(cards);
        return Screens.texts(cards.getChildAt(cards.getChildCount() - 1));
    }

    static void swipe(RecyclerView cards) {
        Screens.layout(cards);
        // A leftward drag of 700 px, which dismisses the top card.
        drag(cards, -700, 0);
    }

    static void pullUp(View refresh) {
        // Measured and laid out at 1080×1800, so the touch at (500, 1500) in drag() falls inside
        // the view.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 1800);
        drag(refresh, 0, -600);
        Screens.settle(1000);
    }

    /**
     * Sends down, two moves and up, 10 ms apart, starting at (500, 1500). The first move covers a
     * quarter of the distance. For a swipe with dx = −700 the x goes 500 → 325 → −200.
     */
    static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500 + dx / 4, 1500 + dy / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500 + dx, 1500 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500 + dx, 1500 + dy, 0));
    }

    static int icon(Activity activity) {
        // Compares the drawable by the resource id it was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the row's rl_item when the row has one, otherwise the row itself. Only the first
     * matching row is clicked. An absent title fails the test and lists the texts that were shown.
     */
    static void clickRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screens.texts(row).contains(title)) {
                View item = row.findViewById(R.id.rl_item);
                (item != null ? item : row).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + Screens.texts(list));
    }

    /** Short name of the activity `from` started last; the intent is consumed. */
    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Drops everything up to the last dot, so the short name is compared. The result is null
        // when nothing was started.
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The nav bar's user button opens the left drawer holding MyFragment. */
    static void openDrawer(BaseActivity home) {
        DrawerLayout drawer = home.getDrawerLayout();
        // The drawer must be unlocked and closed before the tap, so the open state checked below
        // comes from the tap.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        home.getNavBar().findViewById(m.query.R.id.iv_icon_left).performClick();
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(Gravity.LEFT); i++) { // frames: the drawer slides in on computeScroll
            drawer.computeScroll();
            Screens.settle(20);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The drawer's content must be MyFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.left_drawer) instanceof MyFragment);
    }
}
