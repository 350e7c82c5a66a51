/*
 * Builds a transparent loading overlay. It inflates its layout into itself, binds the wvLoading
 * element, then shows the HTML read from the loading.html asset in that web view.
 */
package com.valsanor.meizhuang.main.view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valsanor.meizhuang.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class CustomLoadingView extends RelativeLayout {

    MQElement $ = new MQElement(this);
    @MQBindElement(R.id.wvLoading)
    MQElement wvLoading;

    public CustomLoadingView(Context context) {
        super(context);

        $.layoutInflateResId(R.layout.view_custom_loading, $);
        // This must run before wvLoading is used below, because binding is what fills that field.
        $.binder(this);

        $.toView(RelativeLayout.class).setBackgroundColor(Color.TRANSPARENT);

        wvLoading.webResponsive();
        String html = $.assetsFile("loading.html");
        wvLoading.webLoadHtml(html);
        wvLoading.toView(WebView.class).setBackgroundColor(Color.TRANSPARENT);
        wvLoading.toView(WebView.class).getBackground().setAlpha(0);
    }

}
