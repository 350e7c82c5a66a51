/*
 * Course list screen: it shows a nav bar with the course heading and hosts a LessonListFragment
 * inside the fl_main container. The static open method starts it with the animated transition.
 */
package com.valsanor.meizhuang.main.activity;

import android.support.v4.app.FragmentTransaction;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.fragment.LessonListFragment;

/**
 * 精选课程
 */
public class LessonListActivity extends BaseMainActivity {

    /**
     * 打开精选课程
     * @param $ BaseActivity
     */
    public static void open(BaseActivity $) {
        $.startActivityAnimate(LessonListActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_list;
    }

    @Override
    protected void onInit() {
        showNavBar("精选课程",true);

        // The fragment is added into fl_main, so the activity_lesson_list layout must contain that
        // container.
        FragmentTransaction transaction = $.supportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_main, new LessonListFragment());
        transaction.commit();
    }
}
