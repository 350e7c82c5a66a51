/*
 * Builds all of its content in the constructor: a FrameLayout holding a full-size WebView and a
 * thin ProgressBar pinned to the top, each wrapped by $.element for later access. A
 * WebChromeClient drives the bar from page progress; at 100 it stops the refresh and calls the
 * load-finish listener. For a file input it registers an activity-result callback on the hosting
 * MQActivity and launches the picker with REQUEST_FILE_CHOOSER. The listener fields are read only
 * when those events fire, so setting them after construction still takes effect.
 */
package m.query.widget.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.andview.refreshview.XRefreshView;

import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Pull-to-refresh web page: an XRefreshView whose content is a WebView (JavaScript and DOM storage
 * on, links open in the view) with a thin load-progress bar along its top edge. Pulls are handed to
 * the MQOnPullRefreshListener; a finished page ends the refresh and calls the
 * OnLoadFinishListener; files picked for a page's file input are reported to the
 * OnCutImageListener.
 */
public class MQWebLayout extends XRefreshView {

    public interface OnCutImageListener {
        void onFinish(Uri[] uris);
    }

    public interface OnLoadFinishListener {
        void onLoadFinish(MQElement self);
    }

    public interface MQOnPullRefreshListener {
        void onRefresh();

        void onLoadMore(boolean silence);
    }

    /**
     * Passed to startActivityForResult and checked again in the result callback, so results of
     * other requests are ignored.
     */
    public static final int REQUEST_FILE_CHOOSER = 9163;

    MQManager $;
    MQElement webView;
    MQElement progress;
    OnCutImageListener onCutImageListener;
    OnLoadFinishListener onLoadFinishListener;

    public MQWebLayout(Context context) {
        this(context, null);
    }

    public MQWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        $ = new MQManager(context);

        FrameLayout content = new FrameLayout(context);
        WebView web = new WebView(context);
        content.addView(web, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the loaded part is drawn, so the bar is invisible at 0.
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setProgressDrawable(new ClipDrawable(new ColorDrawable(0xFF3F8CFF), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        // With max 100 the WebView's 0 to 100 progress maps directly onto the bar: 40 fills 40% of
        // its width.
        bar.setMax(100);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, $.px(2), Gravity.TOP));
        // The FrameLayout is the single content view that the refresh container pulls.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        webView = $.element(web);
        progress = $.element(bar);
        webView.webResponsive().webAllowOpenUrlInApp();
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 is shown as it is; at 100 the bar goes back to 0, which draws
                // nothing, so a finished page shows no bar.
                progress.toProgressBar().setProgress(newProgress < 100 ? newProgress : 0);
                if (newProgress == 100) {
                    // Ends any running pull refresh once the page completes, so a refresh
                    // triggered by pulling closes when the reload is done.
                    stopRefresh();
                    // The listener gets this whole layout wrapped as an MQElement, not the
                    // WebView.
                    if (onLoadFinishListener != null) onLoadFinishListener.onLoadFinish($.element(MQWebLayout.this));
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> callback, FileChooserParams params) {
                MQActivity activity = $.getActivity(MQActivity.class);
                // Without a hosting MQActivity there is nowhere to receive the result; false tells
                // WebView the chooser was not shown.
                if (activity == null) return false;
                // Registered before the picker starts, so the callback is in place when the result
                // comes back.
                activity.setActivityResult(new MQActivity.MQOnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode != REQUEST_FILE_CHOOSER) return;
                        // parseResult gives null when the pick is cancelled; the callback still
                        // receives that null, because WebView expects one answer to each chooser
                        // request.
                        Uri[] uris = FileChooserParams.parseResult(resultCode, data);
                        callback.onReceiveValue(uris);
                        // The listener hears only of actual picks, not of cancellations.
                        if (uris != null && onCutImageListener != null) onCutImageListener.onFinish(uris);
                    }
                });
                try {
                    activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // No app can handle the picker intent, so WebView is told the chooser was not
                    // shown.
                    return false;
                }
            }
        });
    }

    public MQElement getWebView() {
        return webView;
    }

    public MQElement getProgress() {
        return progress;
    }

    public void loadUrl(String url) {
        webView.toWebView().loadUrl(url);
    }

    public void setOnCutImageListener(OnCutImageListener listener) {
        onCutImageListener = listener;
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        onLoadFinishListener = listener;
    }

    public void setOnPullRefreshListener(final MQOnPullRefreshListener listener) {
        // A null listener clears the XRefreshView listener. Otherwise the isPullDown flag of
        // onRefresh is dropped, and isSilence is passed on to onLoadMore.
        setXRefreshViewListener(listener == null ? null : new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                listener.onLoadMore(isSilence);
            }
        });
    }

    /** Turns pull-down refresh on or off; load-more is switched separately. */
    public void setRefreshEnable(boolean enable) {
        setPullRefreshEnable(enable);
    }
}
