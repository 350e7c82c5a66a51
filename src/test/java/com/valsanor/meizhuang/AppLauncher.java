package com.valsanor.meizhuang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsanor.meizhuang.main.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import m.query.widget.tab.MQTabBarLayout;

/**
 * The README's start command, not a test (surefire's normal run skips it, and it asserts nothing): starts the stand-in
 * API server, boots MainApplication and LaunchActivity from the launcher intent under Robolectric, lets the splash's
 * delay pass, then prints what the main screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws IOException {
        // Calling get() first sets the API base property before the app loads ApiUrls, so every
        // request the screens make reaches this server.
        System.out.println("API server (stand-in): " + TestServer.get().baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the splash through create, start and resume, so its delayed start of the
        // next screen is queued on the main looper.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        System.out.println("splash: " + launch.getClass().getSimpleName());
        // 1200 ms must outlast the splash delay, or next() finds no started activity and fails.
        Screens.settle(1200);
        Activity main = Screens.next(launch);
        View root = main.getWindow().getDecorView();
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println("title: " + Screens.texts(root.findViewById(R.id.navTitleBarContainer)));
        System.out.println("tabs: " + Screens.texts(((MQTabBarLayout) root.findViewById(R.id.tab_bar_main)).getTabLayout()));
        // Rows exist only after a layout pass; without it getChildCount() can be 0 and no rows
        // print.
        RecyclerView list = Screens.layout(root.findViewById(R.id.rv_home_list));
        for (int i = 0; i < list.getChildCount(); i++) System.out.println("row " + i + ": " + Screens.texts(list.getChildAt(i)));

        // The decor view must have been laid out, since a zero width or height makes createBitmap
        // throw. Native graphics mode makes the drawing hold real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }
}
