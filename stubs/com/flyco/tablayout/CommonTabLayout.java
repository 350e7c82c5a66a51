// Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout: a row of equal tabs (icon over title) built from
// CustomTabEntity items; a tap selects the tab and tells the OnTabSelectListener. The XML attribute tl_iconVisible="false"
// hides the icons; a tab whose icons are 0 shows none either.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {
    private final LinearLayout row;
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current;
    private float textSize = 13;
    private int selectColor = Color.parseColor("#333333"), unselectColor = Color.parseColor("#999999");
    private boolean iconVisible = true;

    public CommonTabLayout(Context context) { this(context, null); }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
            if ("tl_iconVisible".equals(attrs.getAttributeName(i))) iconVisible = attrs.getAttributeBooleanValue(i, true);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Empty data here just leaves an empty row, whereas FlycoTabLayout's CommonTabLayout throws
     * IllegalStateException when the tab data is null or empty.
     */
    public void setTabData(ArrayList<CustomTabEntity> data) {
        tabs.clear();
        tabs.addAll(data);
        row.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            tab.addView(new TextView(getContext()));
            final int position = i;
            tab.setOnClickListener(v -> {
                if (position == current) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        if (current >= tabs.size()) current = 0;
        updateTabs();
    }

    /**
     * This stub draws only icons and titles, with no indicator, underline or divider, unlike
     * FlycoTabLayout, which draws an indicator under the selected tab.
     */
    private void updateTabs() {
        for (int i = 0; i < row.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) row.getChildAt(i);
            CustomTabEntity entity = tabs.get(i);
            boolean selected = i == current;
            ImageView icon = (ImageView) tab.getChildAt(0);
            int iconRes = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            icon.setVisibility(iconVisible && iconRes != 0 ? View.VISIBLE : View.GONE);
            if (iconVisible && iconRes != 0) icon.setImageResource(iconRes);
            TextView title = (TextView) tab.getChildAt(1);
            title.setText(entity.getTabTitle());
            title.setTextSize(textSize);
            title.setTextColor(selected ? selectColor : unselectColor);
            tab.setSelected(selected);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) { this.listener = listener; }

    public void setCurrentTab(int position) {
        current = position;
        updateTabs();
    }

    /** Title size in sp. */
    public void setTextsize(float sp) {
        textSize = sp;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        updateTabs();
    }
}
