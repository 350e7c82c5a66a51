/*
 * Builds and shows OnekeyShare dialogs, either for one post or for the app itself, and turns the
 * share outcome into a callback result. share fills the title, links, text, image and comment from
 * the Post, and after a completed share it reports the share_article task so the message can
 * mention a reward. shareApp links to the share page with the logged-in user's uid, or 0 for
 * guests. Cancel and error both reach the caller as errors.
 */
package com.valsanor.meizhuang.api.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.BasePresenter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.ShareApi;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.model.data.Post;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * 分享服务实现类
 */

public class ShareServiceImpl extends BasePresenter implements ShareApi {
    public ShareServiceImpl(MQManager manager) {
        super(manager);
    }

    @Override
    public void share(Post post,final ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(post.getTitle());
        // The same built link serves as both the title link and the page link.
        oks.setTitleUrl(post.buildUrl());
        oks.setUrl(post.buildUrl());
        oks.setText(post.getExcerpt());
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The callback is answered only after reportTask returns, so a completed share
                // always ends in a success string; a failed task report only drops the reward
                // wording.
                ServiceFactory.create(manager).getTaskApi().reportTask("share_article", new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        if(apiResult.isSuccess()){
                            sendString(callback, "分享成功，金币已奉上，请查收！");
                        } else {
                            sendString(callback, "分享成功！");
                        }
                    }
                });
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                sendError(callback, "分享出错");
            }
            @Override
            public void onCancel(Platform platform, int i) {
                // Cancelling goes through sendError, so callers that check only for success treat
                // it like a failure.
                sendError(callback, "取消分享");
            }
        });
        // These settings can follow setCallback because nothing is displayed until show is called
        // last.
        oks.setImageUrl(post.getCoverImage());
        oks.setComment(post.getExcerpt());
        oks.show(manager.getContext());
    }

    @Override
    public void shareApp(final ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(manager.stringResId(R.string.shape_app_title));
        // Guests get the page built with 0, and for a logged-in user the uid replaces it, so the
        // link carries the sharer's uid.
        String sharePageUrl = manager.util().str().format(ApiUrls.sharePage, 0);
        UserApi userApi = ServiceFactory.create(manager).getUserApi();
        if(userApi.isLoggedIn()){
            sharePageUrl = manager.util().str().format(ApiUrls.sharePage, ServiceFactory.create(manager).getUserApi().getUser().getUid());
        }
        oks.setTitleUrl(sharePageUrl);
        oks.setUrl(sharePageUrl);
        oks.setText(manager.stringResId(R.string.shape_app_desp));
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                sendString(callback, "分享成功！");
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                sendError(callback, "分享出错");
            }
            @Override
            public void onCancel(Platform platform, int i) {
                sendError(callback, "取消分享");
            }
        });
        // Unlike share, the image here is a fixed URL rather than one taken from a post.
        oks.setImageUrl("http://res.sharecdn.example/upload/20190926/f0dadf9d7e1ee7c8901598f164747cb2.png");
        oks.show(manager.getContext());
    }
}
