// Stand-in for XRefreshView's default header view (com.andview.refreshview.XRefreshViewHeader, huxq17 XRefreshView fork).
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Fixed text only; the library's header changes its hint per state.
 */
public class XRefreshViewHeader extends TextView {
    public XRefreshViewHeader(Context context) { this(context, null); }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText("下拉刷新");
    }

    public void setMessage(String message) { setText(message); }
}
