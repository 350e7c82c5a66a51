package com.valsanor.meizhuang.share;

import android.content.Context;
import android.content.Intent;

/**
 * File names taken from download URLs, and sending a link to QQ.
 */
public class FileNameUtil {

    /**
     * Sends the text to a QQ chat through QQ's share screen. False when QQ cannot take it.
     */
    public static boolean sendToQq(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Targets QQ's share activity directly, so no chooser is shown. If QQ is missing,
        // startActivity throws and false is returned.
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        // Needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The last path segment without query and extension: "http://h/a/b.zip?x=1" gives "b".
     */
    public static String getBaseName(String url) {
        String name = fileName(url);
        // lastIndexOf keeps the earlier dots: "a.tar.gz" gives "a.tar".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The extension of the last path segment without the dot, or "" when it has none.
     */
    public static String getExtension(String url) {
        String name = fileName(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    private static String fileName(String url) {
        // Cuts at the first ? or #: "a/b.zip#x" gives "a/b.zip".
        String path = url.split("[?#]")[0];
        // With no slash, lastIndexOf gives -1, so the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
