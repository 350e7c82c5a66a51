// Stand-in for JiaoZiVideoPlayer 7.0.x (cn.jzvd.Jzvd): a player view that inflates getLayoutId(), keeps the url, title, state
// and screen, and moves through the state hooks (startVideo: preparing, then playing). It renders no video; the position runs
// on the SystemClock while playing, from seekToInAdvance. Child views are looked up by their Jzvd id names in the app's
// resources; missing ones stay null.
package cn.jzvd;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class Jzvd extends FrameLayout {
    public static final int STATE_NORMAL = 0, STATE_PREPARING = 1, STATE_PLAYING = 3, STATE_PAUSE = 5, SCREEN_NORMAL = 0, SCREEN_FULLSCREEN = 1;
    private static Jzvd current;

    public int state = -1, screen = -1;
    public long seekToInAdvance;
    private long position, playingSince;
    public String url, title;
    public JZMediaInterface mediaInterface;
    public ImageView startButton;
    public ViewGroup topContainer, bottomContainer;

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = find("start");
        topContainer = find("layout_top");
        bottomContainer = find("layout_bottom");
        // Starts even when no url is set; the library's start button shows a no-url toast instead.
        if (startButton != null) startButton.setOnClickListener(v -> {
            if (state == STATE_PLAYING) onStatePause();
            else if (state == STATE_PAUSE) onStatePlaying();
            else startVideo();
        });
    }

    public void setUp(String url, String title, int screen) {
        this.url = url;
        this.title = title;
        if (screen == SCREEN_FULLSCREEN) setScreenFullscreen();
        else setScreenNormal();
        onStateNormal();
    }

    /** Makes this the current player (resetting the previous one) and starts playing at once. */
    public void startVideo() {
        if (current != null && current != this) current.reset();
        current = this;
        mediaInterface = new JZMediaInterface();
        position = seekToInAdvance;
        seekToInAdvance = 0;
        onStatePreparing();
        onStatePlaying();
    }

    public void reset() {
        mediaInterface = null;
        onStateNormal();
    }

    public void onStateNormal() { state = STATE_NORMAL; }

    public void onStatePreparing() { state = STATE_PREPARING; }

    public void onStatePlaying() {
        if (state != STATE_PLAYING) playingSince = SystemClock.uptimeMillis();
        state = STATE_PLAYING;
    }

    public void onStatePause() {
        position = getCurrentPositionWhenPlaying();
        state = STATE_PAUSE;
    }

    /** Milliseconds into the video while playing or paused, else 0. */
    public long getCurrentPositionWhenPlaying() {
        if (state == STATE_PLAYING) return position + SystemClock.uptimeMillis() - playingSince;
        return state == STATE_PAUSE ? position : 0;
    }

    public void setScreenNormal() { screen = SCREEN_NORMAL; }

    public void setScreenFullscreen() { screen = SCREEN_FULLSCREEN; }

    /** Leaves full screen; true when it did. */
    public static boolean backPress() {
        if (current == null || current.screen != SCREEN_FULLSCREEN) return false;
        current.setScreenNormal();
        return true;
    }

    public static void resetAllVideos() {
        if (current != null) current.reset();
        current = null;
    }

    public static void goOnPlayOnPause() {
        if (current != null && current.state == STATE_PLAYING) current.onStatePause();
    }

    public static void goOnPlayOnResume() {
        if (current != null && current.state == STATE_PAUSE) current.onStatePlaying();
    }
}
