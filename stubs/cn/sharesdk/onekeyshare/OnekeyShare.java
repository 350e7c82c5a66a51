// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare. No share service here: show() offers the platforms in a plain
// chooser; picking one ends in the callback's onComplete (its result map holds what was shared), backing out in onCancel.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    private static final String[] PLATFORMS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void setTitle(String title) { params.put("title", title); }

    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

    public void setUrl(String url) { params.put("url", url); }

    public void setText(String text) { params.put("text", text); }

    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

    public void setComment(String comment) { params.put("comment", comment); }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle((String) params.get("title"))
                .setItems(PLATFORMS, (dialog, which) -> {
                    if (callback != null) callback.onComplete(new Platform(PLATFORMS[which]), Platform.ACTION_SHARE, new HashMap<>(params));
                })
                .setOnCancelListener(dialog -> {
                    // The platform is null on this cancel; the library passes the platform whose
                    // share was cancelled.
                    if (callback != null) callback.onCancel(null, Platform.ACTION_SHARE);
                })
                .show();
    }
}
