/*
 * Checks that starting the app from the launcher ends on the main tab screen. The launch activity
 * finishes, four bottom tabs show with the first selected, and the home list holds more than one
 * item once the server has answered.
 */
package com.valsanor.meizhuang.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.Screens;
import com.valsanor.meizhuang.TestServer;
import com.valsanor.meizhuang.main.activity.LaunchActivity;
import com.valsanor.meizhuang.main.activity.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import m.query.widget.tab.MQTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        // Only the server is needed here; the test starts the app itself.
        TestServer.get();
    }

    @Test
    public void launcherEndsOnMainTabsWithTheHomeListFilled() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // Lets the launch screen run for 1200 ms so it can move on to the main tabs.
        Screens.settle(1200);
        MainTabActivity main = Screens.next(launch);
        // The launch screen must finish, so Back doesn't return to it.
        assertTrue(launch.isFinishing());

        MQTabBarLayout tabs = main.findViewById(R.id.tab_bar_main);
        assertEquals(4, tabs.getItems().size());
        assertEquals(0, tabs.getCurrentPosition());
        // The tab labels in their display order.
        assertEquals("[首页, 小技巧, PS教程, 我的]", Screens.texts(tabs.getTabLayout()).toString());

        RecyclerView list = Screens.layout(main.findViewById(R.id.rv_home_list));
        // More than one item in the adapter means the home data was loaded and bound.
        assertTrue(list.getAdapter().getItemCount() > 1);
    }
}
