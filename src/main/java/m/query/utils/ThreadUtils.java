package m.query.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread helpers.
 */
public class ThreadUtils {

    public interface MQThreadDelayedListener {
        void onFinish();
    }

    /**
     * Returns a new object on every call; it holds no state.
     */
    public static ThreadUtils instance() {
        return new ThreadUtils();
    }

    /**
     * Runs the listener on the main thread after the given number of milliseconds.
     */
    public void delayed(long delayMillis, final MQThreadDelayedListener listener) {
        // Posted to the main looper, so the listener runs on the main thread even when this is
        // called from another thread. A null listener fails only when the delay is up.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        }, delayMillis);
    }
}
