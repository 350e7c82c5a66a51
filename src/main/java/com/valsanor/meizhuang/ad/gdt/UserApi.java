package com.valsanor.meizhuang.ad.gdt;

import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.model.data.User;
import com.valsanor.meizhuang.model.data.UserProfile;

/**
 * User session access, comments and login state. Comment and reply calls take the target post id.
 */
public interface UserApi {
    void postReply(String postId, String commentId, String content, String replyTo, ResultCallback callback);

    void postComment(String postId, String content, ResultCallback callback);

    User getUser();

    UserProfile getSession();

    void loadComments(String postId, ResultCallback callback);

    void logout(ResultCallback callback);

    boolean isLoggedIn();

    void checkLogin(ResultCallback callback);

    /**
     * ForumApiImpl.likePost posts only when this returns true.
     */
    boolean isGuest();

    void invalidate();
}
