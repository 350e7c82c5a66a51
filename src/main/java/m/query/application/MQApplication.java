package m.query.application;

import android.app.Application;

import m.query.main.MQManager;

/**
 * Gives the whole app a manager on the application context, set before a subclass's onCreate
 * continues after super.onCreate().
 */
public class MQApplication extends Application {

    /**
     * Null until onCreate below runs; code that reads it earlier gets null.
     */
    public static MQManager $;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate(), so a subclass can use $ right after its own super call.
        $ = new MQManager(this);
    }
}
