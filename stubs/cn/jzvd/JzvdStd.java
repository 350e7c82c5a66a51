// Stand-in for JiaoZiVideoPlayer 7.0.x (cn.jzvd.JzvdStd): the standard player UI over the Jzvd stand-in. Each state shows its
// controls through setAllControlsVisiblity and updateStartImage; while playing the controls hide after a while, and a tap on
// the player shows them again.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Drives the visibility of the standard player's controls from the state hooks. Unlike the
 * library's JzvdStd, it plays no video and shows no progress or time; it only switches the views
 * found by id. After 2.5 s of playing, a posted Runnable hides all of them but the bottom progress
 * bar, and a tap while playing shows them again and restarts that delay.
 */
public abstract class JzvdStd extends Jzvd {
    public ImageView backButton, thumbImageView;
    public ProgressBar loadingProgressBar, bottomProgressBar;
    public LinearLayout mRetryLayout;
    public TextView replayTextView, titleTextView;
    private final Runnable dismissControls = () -> {
        if (state == STATE_PLAYING) setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    };

    public JzvdStd(Context context) { super(context); }

    public JzvdStd(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void init(Context context) {
        super.init(context);
        backButton = find("back");
        thumbImageView = find("thumb");
        loadingProgressBar = find("loading");
        bottomProgressBar = find("bottom_progress");
        mRetryLayout = find("retry_layout");
        replayTextView = find("replay_text");
        titleTextView = find("title");
        setOnClickListener(v -> {
            if (state != STATE_PLAYING) return;
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
            startDismissControlViewTimer();
        });
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
        if (titleTextView != null) titleTextView.setText(title);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        cancelDismissControlViewTimer();
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
        startDismissControlViewTimer();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        cancelDismissControlViewTimer();
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        if (backButton != null) backButton.setVisibility(View.GONE);
    }

    private static void show(View v, int visibility) {
        if (v != null) v.setVisibility(visibility);
    }

    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        show(topContainer, topCon);
        show(bottomContainer, bottomCon);
        show(startButton, startBtn);
        show(loadingProgressBar, loadingPro);
        show(thumbImageView, thumbImg);
        show(bottomProgressBar, bottomPro);
        show(mRetryLayout, retryLayout);
    }

    /** The start button is "selected" while playing (pause icon in a selector). */
    public void updateStartImage() {
        if (startButton != null) startButton.setSelected(state == STATE_PLAYING);
        show(replayTextView, View.GONE);
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        postDelayed(dismissControls, 2500);
    }

    public void cancelDismissControlViewTimer() { removeCallbacks(dismissControls); }
}
