package m.query.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide named events: one listener per name, a later setEvent replaces the earlier one.
 */
public class MQEventManager {

    public interface MQEventListener {
        void onEvent(MQEventOption e);
    }

    public static class MQEventOption {
        public final String name;

        MQEventOption(String name) {
            this.name = name;
        }
    }

    /**
     * Guarded by the class lock. A null listener counts as none, so fireEvent does nothing for
     * that name.
     */
    static final Map<String, MQEventListener> events = new HashMap<>();

    public static synchronized void setEvent(String name, MQEventListener listener) {
        events.put(name, listener);
    }

    /**
     * Calls the listener registered under name, if any; with onMainThread it is posted to the main
     * thread, and the listener is the one registered at the time of this call.
     */
    public static void fireEvent(String name, boolean onMainThread) {
        final MQEventListener listener;
        synchronized (MQEventManager.class) {
            // Only the lookup is locked; the listener runs outside the lock, so a slow listener
            // does not hold up setEvent on other threads.
            listener = events.get(name);
        }
        if (listener == null) return;
        final MQEventOption option = new MQEventOption(name);
        if (!onMainThread) {
            // Runs on the calling thread, before fireEvent returns.
            listener.onEvent(option);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(option);
            }
        });
    }
}
