/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService, mtj-sdk). The served jar (4.0.7.6) is old
 * bytecode without stack-map frames and fails verification under Robolectric, and an analytics service can't be had
 * here anyway: this one writes each call to the log, with only the members the app calls.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static final int EXCEPTION_LOG = 1;
    private static final String TAG = "StatService";

    public static void setOn(Context context, int what) {
        Log.d(TAG, "setOn " + what);
    }

    public static void setAppChannel(Context context, String channel, boolean save) {
        Log.d(TAG, "channel " + channel);
    }

    public static void start(Context context) {
        Log.d(TAG, "start");
    }

    public static void onEvent(Context context, String id, String label) {
        Log.d(TAG, "event " + id + " " + label);
    }

    public static void onEventStart(Context context, String id, String label) {
        Log.d(TAG, "event start " + id + " " + label);
    }

    public static void onEventEnd(Context context, String id, String label) {
        Log.d(TAG, "event end " + id + " " + label);
    }
}
