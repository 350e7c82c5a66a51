// Stand-in for XRefreshView's default footer view (com.andview.refreshview.XRefreshViewFooter, huxq17 XRefreshView fork).
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Fixed text only; the library's footer changes its text per state.
 */
public class XRefreshViewFooter extends TextView {
    public XRefreshViewFooter(Context context) { this(context, null); }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText("正在加载…");
    }

    public void setMessage(String message) { setText(message); }
}
