/*
 * Plays a lesson's videos in a header player above detail and outline tabs, and shows an unlock or
 * download footer. onInit captures the player and ad API and sets isResumeReload, so onResume
 * calls loadData(true). loadData registers the tab listener, whose onSetItems stores the two
 * fragments, and then loads the lesson. A silent result sets up the player, fills the fragments,
 * resumes saved history and updates the footer; any other success only refreshes the footer and
 * outline. play(seq, section) decides whether to open an ad first, and play(seq, section,
 * position) switches the item and records history; onPause stores the playback position.
 */
package com.valsanor.meizhuang.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.flyco.tablayout.CommonTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.ad.gdt.AdApi;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.MainApplication;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.LessonSessionAdapter;
import com.valsanor.meizhuang.main.fragment.LessonDetailFragment;
import com.valsanor.meizhuang.main.fragment.LessonOutlineFragment;
import com.valsanor.meizhuang.main.widget.MQVideoPlayer;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.Lesson;
import com.valsanor.meizhuang.model.data.LessonSession;
import com.valsanor.meizhuang.model.data.User;
import com.valsanor.meizhuang.model.data.VideoItem;
import com.valsanor.meizhuang.model.realm.LessonPlayHistoryModel;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.share.FileNameUtil;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

/**
 * Description：
 * <p>课程详情界面</p>
 */
public class LessonPlayerActivity extends BaseMainActivity {
    /**
     * Intent extra key, written by open and read back by getId.
     */
    private static final String KEY_LESSON_ID = "KEY_LESSON_ID";

    /**
     * These fields are filled by LessonPlayerActivity$MQBinder.bind and set to null by its unBind.
     */
    @MQBindElement(R.id.rl_ad_container_box) ProElement rlAdContainerBox;

    /**
     * Not bound by the binder; onInit takes it from playerMain as an MQVideoPlayer.
     */
    MQVideoPlayer videoPlayer;
    @MQBindElement(R.id.ll_vip) ProElement llVip;
    @MQBindElement(R.id.ll_download_file) ProElement llDownloadFile;
    @MQBindElement(R.id.player_main) ProElement playerMain;
    @MQBindElement(R.id.tv_resource) ProElement tvResource;
    @MQBindElement(R.id.rl_lesson_footer) ProElement rlLessonFooter;
    @MQBindElement(R.id.ll_resource) ProElement llResource;
    @MQBindElement(R.id.scrollableLayout) ProElement scrollableLayout;
    @MQBindElement(R.id.tab_bar_main) ProElement tabBarMain;

    /**
     * Set in onSetItems from tab items 0 and 1, and null until then, which is why initFragments
     * and updateOutline check them.
     */
    LessonDetailFragment lessonDetailFragment;
    LessonOutlineFragment lessonOutlineFragment;

    /**
     * Replaced on every successful loadLesson result; initFragments, updateSwitchPlayer,
     * updateOutline and onPause check it for null before use.
     */
    Lesson lessonModel;
    AdApi gdManager;

    int prePosition = 0;
    /**
     * The first loadData call flips this and passes autoUseCurrentData true; every later call
     * passes false.
     */
    boolean isInit = false;
    /**
     * Set by onInit and setResumeReload; onResume consumes it, reloading once and clearing it.
     */
    boolean isResumeReload = false;

    /**
     * Zero-based indexes of the playing item, while play takes one-based values: play(2, 3) sets
     * currentSession 1 and currentItem 2.
     */
    int currentSession = 0;
    int currentItem = 0;

    public static void open(BaseActivity context, String id) {
        Intent intent = new Intent(context, LessonPlayerActivity.class);
        intent.putExtra(KEY_LESSON_ID, id);
        context.startActivityAnimate(intent);
    }

    String getId() {
        return getIntent().getStringExtra(KEY_LESSON_ID);
    }

    /**
     * Runs from both onSetItems and the silent load result, and only proceeds once the fragments
     * and the lesson all exist, so whichever arrives last does the work.
     */
    void initFragments() {
        if (lessonDetailFragment == null
                ||lessonOutlineFragment ==null
                || lessonModel == null) {
            return;
        }
        lessonDetailFragment.setLesson(lessonModel);
        lessonOutlineFragment.setLesson(lessonModel);

        // play start
        LessonPlayHistoryModel playHistoryModel = lessonModel.getOrCreatePlayHistory();
        if (playHistoryModel != null) {
            // History session and item are stored one-based, so both above 0 means an item was
            // played before. The stored time is in seconds and becomes milliseconds: session 2,
            // item 1, time 75 gives play(2, 1, 75000). This calls the three-argument play, so no
            // ad check runs.
            if (playHistoryModel.getSession() > 0 && playHistoryModel.getItem() > 0) {
                play(playHistoryModel.getSession(), playHistoryModel.getItem(), ((int) playHistoryModel.getCurrTime()) * 1000);
            }
        }
    }

    void initVideoPlayer() {
        if (isFinishing()) {
            return;
        }

        // Cover image fills the player thumbnail, cropped to its bounds.
        MQElement thumbImage = $.element(videoPlayer.thumbImageView);
        thumbImage.adjustViewBounds(true);
        thumbImage.scaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImage.loadImageFadeIn(lessonModel.getCoverImage());

        // Only prepares the first item of the first session with setUp, without starting it, and
        // points the indexes and prev/next state at it; an empty first session leaves the player
        // unprepared.
        if (lessonModel.getSessions() != null &&
                lessonModel.getSessions().size() > 0 &&
                lessonModel.getSessions().get(0).getItems() != null &&
                lessonModel.getSessions().get(0).getItems().size() > 0) {
            String videoUrl = MainApplication.getProxy($.getContext())
                    .getProxyUrl(lessonModel.getSessions()
                            .get(0).getItems().get(0).getVideoUrl());
            videoPlayer.setUp(videoUrl, lessonModel.getTitle(), 0);
            currentSession = 0;
            currentItem = 0;
            updateSwitchPlayer();
        }

        videoPlayer.setOnSwitchPlayListener(new MQVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                // Moves to the next item in the current session, or to item 0 of the next session
                // after the last one. With 3 items and currentItem 2, nextItem 3 reaches the
                // count, so play(currentSession + 2, 1) runs. If no such session exists, the
                // three-argument play ignores it.
                int nextItem = currentItem + 1;
                int nextSession = currentSession;
                int itemCnt =  lessonModel.getSessions().get(currentSession).getItems().size();
                if (nextItem >= itemCnt) {
                    nextItem = 0;
                    nextSession = currentSession + 1;
                } else {
                    nextItem = currentItem + 1;
                }
                play(nextSession + 1, nextItem + 1);
            }

            @Override
            public void onPlayPrevious() {
                // From item 0, steps to the last item of the previous session; otherwise one item
                // back. With currentSession 1, currentItem 0 and 4 items before, play(1, 4) runs.
                // An empty previous session yields section 0, which play ignores.
                // updateSwitchPlayer disables previous at the very first item.
                int nextItem = currentItem;
                int nextSession = currentSession;
                if (currentItem <= 0) {
                    nextSession = currentSession - 1;
                    nextItem = lessonModel.getSessions().get(nextSession).getItems().size() - 1;
                } else {
                    nextItem = currentItem - 1;
                }
                play(nextSession + 1, nextItem + 1);
            }
        });
    }

    /**
     * Previous is offered unless at the first item of the first session. Next is offered unless at
     * the last item of the last session: with 2 sessions of which the second has 3 items, position
     * (1, 2) turns next off.
     */
    void updateSwitchPlayer() {
        $.util().log().debug(LessonPlayerActivity.class, "updateSwitchPlayer");

        if (lessonModel == null) {
            return;
        }

        if (currentSession == 0 && currentItem == 0) {
            videoPlayer.setHasPrevious(false);
            $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious false");
        } else {
            videoPlayer.setHasPrevious(true);
            $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious true");
        }

        if (currentSession == lessonModel.getSessions().size() - 1 &&
                currentItem == lessonModel.getSessions().get(currentSession).getItems().size() - 1) {
            videoPlayer.setHasNext(false);
            $.util().log().debug(LessonPlayerActivity.class, "setHasNext false");
        } else {
            videoPlayer.setHasNext(true);
            $.util().log().debug(LessonPlayerActivity.class, "setHasNext true");
        }
    }

    void loadData(final boolean loading) {
        // The listener is set again on every load. Each tab selection is allowed, and the selected
        // fragment becomes the header pager's scrollable container.
        tabBarMain.toView(MQTabBarLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public boolean onSelectItem(int i, MQTabBarLayout.MQTabBarItem item) {
                return true;
            }

            @Override
            public void onSelectedItem(int i, MQTabBarLayout.MQTabBarItem item) {
                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer(
                        (HeaderScrollHelper.ScrollableContainer) item.getFragment());
            }

            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                // Assumes tab item 0 holds a LessonDetailFragment and item 1 a
                // LessonOutlineFragment; the detail tab is the initial scroll container.
                lessonDetailFragment = ((LessonDetailFragment) items.get(0).getFragment());
                lessonOutlineFragment = ((LessonOutlineFragment) items.get(1).getFragment());
                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer(lessonDetailFragment);

                initFragments();
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {

            }
        });
        if (loading) {
            $.openLoading();
        }
        boolean autoUseCurrentData = false;
        if (!isInit) {
            isInit = true;
            autoUseCurrentData = true;
        }
        ServiceFactory.create($).getLessonApi().loadLesson(getId(), autoUseCurrentData, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The loading overlay is closed only when this call opened it.
                if (loading) {
                    $.closeLoading();
                }
                // A silent success does the full player and fragment setup. Any other success only
                // refreshes the footer and outline. A failure shows the server message and closes
                // the screen.
                if (result.isSuccess()) {
                    lessonModel = result.getData(Lesson.class);
                    if (result.isSilent()) {
                        initVideoPlayer();
                        initFragments();
                        updateNeedBuy();
                    } else {
                        updateNeedBuy();
                        updateOutline();
                    }
                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    void updateNeedBuy() {
        // An ad manager that is not ready goes through openAd. Otherwise the ad box is hidden for
        // unlocked lessons unless the app is in review mode.
        if (!gdManager.isReady()) {
            openAd();
        } else if (!lessonModel.isNeedBuy()) {
            AppConfig appConfig = ServiceFactory.create($).getAppConfigApi().getAppConfig();
            if (appConfig == null || !appConfig.isReview()) rlAdContainerBox.visible(View.GONE);
        }

        if (lessonModel.isNeedBuy()) {
            // The session count is the number shown as the unlock price.
            tvResource.text(lessonModel.getSessionCount() + " 资源币解锁课程");

            llVip.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("102", "点击视频页面VIP充值");
                    CoinChangeActivity.open(LessonPlayerActivity.this);
                }
            });

            llResource.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    ServiceFactory.create($).getStatisticsApi().onEvent("103", "点击视频页面解锁");
                    // Checked again at click time, because the lesson may have been reloaded after
                    // this listener was set.
                    if (lessonModel.isNeedBuy()) {

                        $.confirm("确定要消耗" + lessonModel.getSessionCount() + "资源币解锁课程吗？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                // Guests are sent to login; the server refuses too few coins, and its message is shown.
                                if (ServiceFactory.create($).getUserApi().requireLogin()) {
                                    $.openLoading();
                                    // On success the lesson is reloaded without its own overlay,
                                    // since one is already open here. The server message is shown
                                    // and the overlay closed in both outcomes.
                                    ServiceFactory.create($).getWalletApi().buyLesson(lessonModel.getPostId(), new ResultCallback() {
                                        @Override
                                        public void onResult(ApiResult result) {
                                            if (result.isSuccess()) {
                                                ServiceFactory.create($).getStatisticsApi().onEvent("108", "成功消耗资源币解锁课程");
                                                loadData(false);
                                            }
                                            $.toast(result.getMessage());
                                            $.closeLoading();
                                        }
                                    });
                                }
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    }
                }
            });
            // Locked lessons show the footer with the unlock button, and the download button only
            // when a file URL exists.
            showDownloadFile();
            rlLessonFooter.visible(View.VISIBLE);
            llResource.visible(View.VISIBLE);
            return;
        }

        // getPriceInfo() may be null; any exception is printed and leaves the footer in its previous
        // visibility.
        try {
            // Unlocked lessons with a file URL keep the footer for the download button only;
            // otherwise the footer is hidden.
            if ($.util().str().isNotBlank(lessonModel.getPriceInfo().getUrl())) {
                rlLessonFooter.visible(View.VISIBLE);
                showDownloadFile();
                llResource.visible(View.GONE);
            } else {
                rlLessonFooter.visible(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showDownloadFile() {
        // Null price info counts as no file, so the download button is hidden.
        final String file = lessonModel.getPriceInfo() == null ? null : lessonModel.getPriceInfo().getUrl();
        if ($.util().str().isBlank(file)) {
            llDownloadFile.visible(View.GONE);
        } else {
            llDownloadFile.visible(View.VISIBLE);
            llDownloadFile.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    // The URL is copied first, so it stays on the clipboard even if sending fails
                    // or the dialog is declined.
                    $.clipboardText(file);
                    $.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            // A false result from FileNameUtil.sendToQq shows a failure toast.
                            if (!FileNameUtil.sendToQq($.getContext(), file)) {
                                $.toast("发送失败，请确认是否安装QQ应用。");
                            }
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            });
        }
    }

    void updateOutline() {
        // Pushes a reloaded lesson to the outline tab once both exist.
        if (lessonOutlineFragment != null && lessonModel != null) {
            lessonOutlineFragment.setLesson(lessonModel);
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true, the player consumed the press and the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player and ends the statistics event started in onInit under the
        // same id.
        Jzvd.resetAllVideos();
        ServiceFactory.create($).getStatisticsApi().onEventEnd("100", "进入视频页面");
    }

    @Override
    protected void onInit() {
        ImmersionBar.with(this).barColor(R.color.colorBlackCun).statusBarDarkFont(false).init();

        // 顶部状态高度
        scrollableLayout.toView().setPadding(0, $.statusHeight(), 0, 0);

        // 头部播放器
        videoPlayer = playerMain.toView(MQVideoPlayer.class);

        // 初始统计时间
        ServiceFactory.create($).getStatisticsApi().onEventStart("100", "进入视频页面");
        gdManager = ServiceFactory.create($).getAdApi();
        // Makes the first onResume load the lesson with the loading overlay.
        isResumeReload = true;
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_player;
    }

    /**
     * 打开广告
     */
    public void openAd() {
        // hide ad box, by default
        rlAdContainerBox.visible(View.GONE);

        // check whether the ad should be shown
        AppConfig appConfig = ServiceFactory.create($).getAppConfigApi().getAppConfig();
        // Unlocked lessons return here unless review mode is on; a null config also returns.
        // Locked lessons, and unlocked ones in review mode, go on to reset the ad manager.
        if (!lessonModel.isNeedBuy() && (appConfig == null || !appConfig.isReview())) return;

        // try reset gd
        gdManager.reset();
    }

    /**
     * 播放
     */
    public void play(int seq, int section) {
        // Locked lessons with ads on play directly for VIP users. Locked lessons for everyone else,
        // and review mode with ads on, play after openAd. All other cases play directly.
        AppConfig appConfig = ServiceFactory.create($).getAppConfigApi().getAppConfig();
        if (lessonModel.isNeedBuy() && appConfig != null && appConfig.isShowAd()) {
            User user = ServiceFactory.create($).getUserApi().getUser();
            if (user != null && user.isVip()) {
                play(seq, section, 0);
                return;
            }
        } else if (appConfig != null && appConfig.isReview() && appConfig.isShowAd()) {

        } else {
            play(seq, section, 0);
            return;
        }

        // Reached for non-VIP users or no user on locked lessons with ads on, and for review mode
        // with ads on.
        showAdAfterPlay(seq, section);
    }

    /**
     * openAd runs first, then the item starts from position 0 straight after.
     */
    void showAdAfterPlay(int seq, int section) {
        openAd();
        play(seq, section, 0);
    }

    /**
     * 播放
     */
    public void play(int seq, int section, int continuePosition) {
        // Returns early while finishing, so nothing changes during teardown.
        if (isFinishing()) {
            return;
        }
        // Every item is unselected first, so only the new item ends up marked; a call rejected
        // below still leaves all items unselected.
        for (LessonSession session : lessonModel.getSessions()) {
            if (session.getItems() == null) continue;
            for (VideoItem item : session.getItems()) {
                item.setSelected(false);
            }
        }
        // seq and section are one-based; values larger than the list sizes, and a section below 1
        // (an empty previous session), are ignored. A zero or negative seq is not checked here.
        if (lessonModel.getSessions() == null || lessonModel.getSessions().size() < seq) {
            return;
        }
        if (lessonModel.getSessions().get(seq - 1).getItems() == null ||
                lessonModel.getSessions().get(seq - 1).getItems().size() < section || section < 1) {
            return;
        }

        VideoItem videoItem = lessonModel.getSessions().get(seq - 1).getItems().get(section - 1);
        // A locked item shows a toast and keeps the current indexes, player and history unchanged.
        if (videoItem.isVideoMissing()) {
            $.toast("本节课需要解锁后才可以继续观看！");
            return;
        }

        // One-based arguments become the zero-based indexes: seq 1, section 3 gives currentSession
        // 0, currentItem 2.
        currentSession = seq - 1;
        currentItem = section - 1;

        // Runs after the indexes change, so prev/next availability matches the new item.
        updateSwitchPlayer();
        videoItem.setSelected(true);
        // Refreshes the outline list so the newly selected item shows.
        if (lessonOutlineFragment != null) {
            LessonSessionAdapter adapter = lessonOutlineFragment.getSessionAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The video is played through the application's proxy URL, not the raw item URL.
        String playUrl = MainApplication.getProxy($.getContext())
                .getProxyUrl(videoItem.getVideoUrl());
        videoPlayer.setUp(playUrl, videoItem.getName(), 0);
        // Set after setUp and before startVideo, so playback starts continuePosition milliseconds
        // in; 0 starts at the beginning.
        videoPlayer.seekToInAdvance = continuePosition;
        videoPlayer.startVideo();

        // record play history
        ServiceFactory.create($).getPostApi().addHit(getId());

        // Stores one-based seq and section, as initFragments reads them back, and the start time
        // in seconds: 75000 ms is saved as 75.
        LessonPlayHistoryModel playHistoryModel = lessonModel.getOrCreatePlayHistory();
        if (playHistoryModel != null) {
            playHistoryModel.saveSession(seq);
            playHistoryModel.saveItem(section);
            playHistoryModel.saveImage(lessonModel.getCoverImage());
            playHistoryModel.saveTitle(lessonModel.getTitle());
            playHistoryModel.saveItemTitle(videoItem.getName());
            playHistoryModel.saveCurrTime(continuePosition / 1000);
            // set play time
            playHistoryModel.savePlayTime($.util().date().time());
        }

        // Scrolls the header back to the top so the player is visible.
        scrollableLayout.toView(HeaderViewPager.class).scrollTo(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps where the item stopped, in seconds, for the history list and the next resume.
        long position = videoPlayer.getCurrentPositionWhenPlaying();
        // Only positive positions are saved, in whole seconds: 125400 ms becomes 125.
        if (lessonModel != null && position > 0) {
            lessonModel.getOrCreatePlayHistory().saveCurrTime((int) (position / 1000));
        }
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
        // Reloads only when flagged, then clears the flag, so later resumes do not reload unless
        // setResumeReload(true) is called.
        if (isResumeReload) {
            loadData(true);
            isResumeReload = false;
        }
    }

    /**
     * Lets other code request a reload, with the overlay, on the next resume.
     */
    public void setResumeReload(boolean resumeReload) {
        isResumeReload = resumeReload;
    }
}
