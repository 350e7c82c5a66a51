/*
 * Adds back-button exit handling and an app store rating flow on top of BaseActivity. Depending on
 * two flags set through the setters, back either asks for a second press within two seconds or
 * shows a dialog offering a rating before leaving. goAppStoreRating records when the user leaves
 * for the store. onResume then checks how long they were away: at 10 seconds or more it asks the
 * server for a rating reward, otherwise it reports failure. Results go to an optional listener.
 */
package com.valsanor.meizhuang.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;

import com.valsanor.meizhuang.main.view.CustomLoadingView;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;

import java.util.Calendar;
import java.util.Random;

import m.query.manager.MQProgressManager;
import m.query.module.alert.MQAlert;

public abstract class BaseMainActivity extends BaseActivity {
    /**
     * if set true when user click back button twice , the app will finish
     */
    boolean isPressBackTwiceFinishApp = false;
    /**
     * if set true when user click back button , a rating dialog is shown before finishing
     */
    boolean isPressBackReviewFinishApp = false;
    /**
     * app store rating time
     */
    Calendar appRatingCalendar;
    /**
     * app store rating wait time in seconds
     */
    static final int APP_STORE_RATING_WAIT_TIME = 10;
    /**
     * on app store rating listener
     */
    OnAppStoreRatingListener onAppStoreRatingListener;

    /**
     * clear app store rating
     */
    void clearAppStoreRating() {
        // Clearing the time makes onResume skip the rating check on the next resume.
        appRatingCalendar = null;
    }

    /**
     * close loading
     */
    public void closeLoading() {
        $.closeLoading();
    }

    /**
     * Per-instance count of confirmGoAppStoreRating calls; it is reset to 0 when the user declines
     * the dialog.
     */
    int count = 0;

    /**
     * on every third call, maybe ask the user to rate the app
     */
    public void confirmGoAppStoreRating() {
        //1.进行记数
        count += 1;
        // Only calls 3, 6, 9 and so on go further; nextInt(10) gives a value from 0 to 9.
        if (count % 3 == 0) {
            int random = (new Random()).nextInt(APP_STORE_RATING_WAIT_TIME);
            if ((random % (APP_STORE_RATING_WAIT_TIME) + 1) <= 11 || ServiceFactory.create($).getAppPrefsApi().isAppRated()) {
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("应用评价：").setMessage("软件好用吗？去应用商店给一个评分吧！");
                builder.setCancelable(false);
                builder.setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting opens the store, which also starts the timed check in
                        // onResume, and stores the app as rated.
                        goAppStoreRating();
                        ServiceFactory.create($).getAppPrefsApi().setAppRated(true);
                    }
                });
                builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining restarts the three-call count and stores the app as not rated.
                        count = 0;
                        ServiceFactory.create($).getAppPrefsApi().setAppRated(false);
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * go app store rating
     */
    public void goAppStoreRating() {
        // The leave time is recorded only for a logged-in user; for a guest it is cleared, so
        // onResume grants nothing.
        if (ServiceFactory.create($).getUserApi().isLoggedIn()) {
            appRatingCalendar = $.util().date().now();
        } else clearAppStoreRating();
        // A market URI for this package's store page, opened with the NEW_TASK flag so the store
        // runs in its own task.
        Uri uri = Uri.parse("market://details?id=" + $.packageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAnimate(intent);
    }

    /**
     * is press back button twice finish app
     *
     * @return is
     */
    public boolean isPressBackTwiceFinishApp() {
        return this.isPressBackTwiceFinishApp;
    }

    @Override
    public void finish() {
        // Either back-to-exit mode switches the shared transition type to 5; BaseActivity.finish
        // then plays that type and resets it to the default.
        if (isPressBackTwiceFinishApp || isPressBackReviewFinishApp) {
            setAnimateType(5);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Twice-press mode wins when both flags are set; with neither flag set, the key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isPressBackTwiceFinishApp) {
                confirmFinish();
                return true;
            }
            if (isPressBackReviewFinishApp) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("确认退出：").setMessage("临走之前，麻烦去应用商店给我们一个评分好不好？");
                // Neutral marks the app rated, opens the store and finishes; positive only
                // finishes; negative closes the dialog and stays, since the dialog cannot be
                // cancelled by tapping outside.
                builder.setNeutralButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ServiceFactory.create($).getAppPrefsApi().setAppRated(true);
                        goAppStoreRating();
                        finish();
                    }
                });
                builder.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appRatingCalendar != null) {
            // Elapsed ms since leaving for the store; the stored time is cleared right after, so
            // each store visit is checked once. For example, a return after 12000 ms gives 12.0 s,
            // which is at least 10, so the reward is requested; a return after 4000 ms gives 4.0 s
            // and the failure alert.
            double time = $.util().date().now().getTimeInMillis() - appRatingCalendar.getTimeInMillis();
            //clear
            clearAppStoreRating();
            if ((time / 1000) >= APP_STORE_RATING_WAIT_TIME) {
                //rating
                ServiceFactory.create($).getTaskApi().rewardAppRating(new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        // On success the listener is told once and then dropped; a refused reward
                        // still thanks the user and leaves the listener in place.
                        if (apiResult.isSuccess()) {
                            ServiceFactory.create($).getAppPrefsApi().setAppRated(true);
                            $.alert("恭喜您评分成功，谢谢您的宝贵建议，首评金币已奉上，请您查收！");
                            if (onAppStoreRatingListener != null) onAppStoreRatingListener.onSuccess();
                            onAppStoreRatingListener = null;
                        } else $.alert("评分成功，谢谢您的宝贵建议！");
                    }
                });
            } else {
                $.alert("评论失败，请您认真填写评分内容！");
                // The listener is kept here, so a later visit that passes the check can still
                // report onSuccess.
                if (onAppStoreRatingListener != null) onAppStoreRatingListener.onFail();
            }
        } else if (!(this instanceof MainTabActivity)) {
            confirmGoAppStoreRating();
        }
    }

    /**
     * open loading
     */
    public void openLoading() {
        // Loading overlay showing CustomLoadingView on a transparent background, which the user
        // can cancel.
        MQProgressManager.MQLoadingOption option = new MQProgressManager.MQLoadingOption();
        option.setCustomView(new CustomLoadingView($.getContext()));
        option.setBackgroundColor(Color.TRANSPARENT);
        option.setCancelable(true);
        $.openLoading(option);
    }

    /**
     * pop go app store rating
     */
    public void popAppStoreRating() {
        // Accepting goes to the store and starts the timed check; declining clears any pending
        // store visit.
        $.confirm("温馨提示：", "觉得我们的APP怎么样？给我们一个棒棒的评分吧！首次评分成功后将会送出大量金币哦！", "现在就去APP商店评分", "以后再说吧", new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                goAppStoreRating();
            }
        }, new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                clearAppStoreRating();
            }
        });
    }

    /**
     * set on app store rating listener
     *
     * @param onAppStoreRatingListener listener
     */
    public void setOnAppStoreRatingListener(OnAppStoreRatingListener onAppStoreRatingListener) {
        this.onAppStoreRatingListener = onAppStoreRatingListener;
    }

    /**
     * set is press back button show rating dialog before finish app
     *
     * @param pressBackReviewFinishApp set
     */
    public void setPressBackReviewFinishApp(boolean pressBackReviewFinishApp) {
        this.isPressBackReviewFinishApp = pressBackReviewFinishApp;
        // If the app is already stored as rated, review mode is turned into twice-press mode
        // instead, so the rating dialog on back is skipped.
        if (isPressBackReviewFinishApp && ServiceFactory.create($).getAppPrefsApi().isAppRated()) {
            isPressBackTwiceFinishApp = true;
            isPressBackReviewFinishApp = false;
        }
    }

    /**
     * set is press back button twice finish app
     *
     * @param pressBackTwiceFinishApp set
     */
    public void setPressBackTwiceFinishApp(boolean pressBackTwiceFinishApp) {
        this.isPressBackTwiceFinishApp = pressBackTwiceFinishApp;
    }

    /**
     * 应用评分回调
     */
    public interface OnAppStoreRatingListener {
        /**
         * onFail is called when the user returns from the store in under 10 seconds; onSuccess is
         * called after the server grants the reward.
         */
        void onFail();

        void onSuccess();
    }
}
