/*
 * A tab that only supplies its layout resource; onInit sets up nothing, so the static layout is
 * shown.
 */
package com.valsanor.meizhuang.main.fragment;

import com.valsanor.meizhuang.R;

import m.query.main.MQElement;

public class TabLessonFragment extends BaseTabFragment {
    @Override
    public int onLayout() {
        return R.layout.fragment_tab_lesson;
    }

    @Override
    public void onInit(MQElement element) {

    }
}
