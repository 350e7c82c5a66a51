/*
 * Extends the JZ standard player with four additions: a saved playback-speed picker, a back button
 * that closes the host activity outside full screen, and previous/next boxes shown in state 6.
 * init looks up the extra views, reads the saved speed and wires the click handlers.
 * onStatePlaying reapplies that speed and hides the previous/next boxes, and updateStartImage
 * shows them again according to the hasPrevious and hasNext flags. The speed string mCurrSpeeds is
 * shared between the picker, the stored property and onStatePlaying.
 */
package com.valsanor.meizhuang.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.activity.BaseMainActivity;

import m.query.main.MQManager;

public class MQVideoPlayer extends JzvdStd {

    /**
     * Created in init and used for the stored speed property, string checks and pixel conversion.
     */
    MQManager $;
    TextView tv_speed;
    PopupWindow speedPopWindow;

    LinearLayout ll_play_previous;
    LinearLayout ll_play_next;
    LinearLayout ll_center_action_box;


    /**
     * An item's index into this array is stored as its tag, so the click handler maps a tag back
     * to a speed; for example, tag 3 gives "1.5".
     */
    String mSpeeds[] = {"0.7", "1.0", "1.2", "1.5", "2.0"};
    /**
     * Text form of the chosen speed, saved under the "mq_video_player_speed" property; the "1.0"
     * default is set only in the API 23+ branch of init.
     */
    String mCurrSpeeds;
    /**
     * Read only in the state 6 branch of updateStartImage; set from outside through the setters.
     */
    boolean hasPrevious = false;
    boolean hasNext = false;

    OnSwitchPlayListener onSwitchPlayListener;

    public MQVideoPlayer(Context context) {
        super(context);
    }

    public MQVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mq_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        $ = new MQManager(context);

        tv_speed = findViewById(R.id.tv_speed);
        ll_play_previous = findViewById(R.id.ll_play_previous);
        ll_play_next = findViewById(R.id.ll_play_next);
        ll_center_action_box = findViewById(R.id.ll_center_action_box);

        mCurrSpeeds = $.prop("mq_video_player_speed",String.class);

        // The speed button is shown only on API 23 and up; older versions hide it, and
        // onStatePlaying skips setSpeed there too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ($.util().str().isBlank(mCurrSpeeds)) {
                mCurrSpeeds = "1.0";
            }
            tv_speed.setText(mCurrSpeeds + "X");
            tv_speed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The auto-hide timer is paused while the popup is open and restarted when a
                    // speed is picked.
                    cancelDismissControlViewTimer();

                    // A fresh popup layout and set of items is built on every click of the speed
                    // button.
                    LinearLayout mSpeedPopllayout = (LinearLayout) ((LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.view_mq_video_player_speed, null);

                    OnClickListener onClickListener = i -> {

                        startDismissControlViewTimer();

                        // The tag set in the loop below holds the index into mSpeeds.
                        int index = (int) i.getTag();
                        mCurrSpeeds = mSpeeds[index];
                        tv_speed.setText(mCurrSpeeds + "X");
                        // Saved so that the next init reads the same speed back.
                        $.prop("mq_video_player_speed",mCurrSpeeds);

                        if (speedPopWindow != null) {
                            speedPopWindow.dismiss();
                        }

                        // STATE_PLAYING is the state in which updateStartImage shows the pause icon; the
                        // speed is applied at once only then, otherwise in onStatePlaying.
                        if (state == STATE_PLAYING) {
                            float speeds = Float.parseFloat(mCurrSpeeds);
                            mediaInterface.setSpeed(speeds);
                        }
                    };

                    for (int i = 0; i < mSpeeds.length; i++) {

                        View view = View.inflate(getContext(), R.layout.view_mq_video_player_speed_item, null);

                        TextView itemTv = (TextView) view;
                        itemTv.setText(mSpeeds[i] + "X");
                        itemTv.setTag(i);

                        mSpeedPopllayout.addView(itemTv, i);

                        itemTv.setOnClickListener(onClickListener);

                        // Exact string match: a stored "1.0" highlights the 1.0X item, while a
                        // value not in mSpeeds highlights none.
                        if (mSpeeds[i].equals(mCurrSpeeds)) {
                            itemTv.setTextColor(Color.parseColor("#fff85959"));
                        }
                    }

                    speedPopWindow = new PopupWindow(mSpeedPopllayout,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);


                    speedPopWindow.setContentView(mSpeedPopllayout);
                    speedPopWindow.showAsDropDown(tv_speed);

                    // Measured without limits to learn the popup's natural size; the update call
                    // below then sets the width to twice that measure, so 80 px becomes 160.
                    mSpeedPopllayout.measure(
                            View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED));


                    // Example: a 90 by 60 px button gives offsetX 30 and offsetY 20, so outside
                    // SCREEN_NORMAL the popup moves 30 px left and 20 px up from its drop-down
                    // spot.
                    int offsetX = tv_speed.getMeasuredWidth() / 3;
                    int offsetY = tv_speed.getMeasuredHeight() / 3;

                    // With SCREEN_NORMAL the popup is moved up by its own height plus the button plus
                    // 5px, so that it opens above the button.
                    if (screen == SCREEN_NORMAL) {
                        // With a 200 px popup, that 60 px button and px(5) returning 15, offsetY
                        // becomes 275.
                        offsetY = (mSpeedPopllayout.getMeasuredHeight()
                                + tv_speed.getMeasuredHeight() + $.px(5));
                    }


                    //调整宽度
                    speedPopWindow.update(tv_speed,
                            -offsetX, -offsetY,
                            Math.round(mSpeedPopllayout.getMeasuredWidth() * 2),
                            mSpeedPopllayout.getMeasuredHeight());
                }
            });

            tv_speed.setVisibility(View.VISIBLE);
        } else {

            tv_speed.setVisibility(View.GONE);

        }


        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SCREEN_FULLSCREEN goes back through Jzvd; otherwise the host activity is closed, if it is
                // a BaseMainActivity.
                if (screen == SCREEN_FULLSCREEN) {
                    Jzvd.backPress();
                }else if(context instanceof BaseMainActivity){
                    ((BaseMainActivity)context).finish();
                }
            }
        });

        // With no listener set, the previous and next boxes do nothing when clicked.
        ll_play_previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSwitchPlayListener != null){
                    onSwitchPlayListener.onPlayPrevious();
                }
            }
        });

        ll_play_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSwitchPlayListener != null){
                    onSwitchPlayListener.onPlayNext();
                }
            }
        });

    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    /**
     * Runs each time the player enters the playing state, so the saved speed is reapplied then; a
     * parsed speed of 0 or less is skipped.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();

        if($.util().str().isNotBlank(mCurrSpeeds)){
            float currSpeeds = Float.parseFloat(mCurrSpeeds);
            if(currSpeeds > 0.0f){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mediaInterface.setSpeed(currSpeeds);
                }
            }
        }

        // The previous/next boxes are hidden during playback; updateStartImage shows them again in
        // state 6.
        ll_play_previous.setVisibility(View.GONE);
        ll_play_next.setVisibility(View.GONE);
    }

    /**
     * Replaces the base version so that the center action box follows the start button's
     * visibility.
     */
    @Override
    public void setAllControlsVisiblity(int topVis, int bottomVis, int centerVis, int loadingVis, int thumbImg, int bottomProVis, int retryLayVis) {
        topContainer.setVisibility(topVis);
        bottomContainer.setVisibility(bottomVis);
        startButton.setVisibility(centerVis);
        ll_center_action_box.setVisibility(centerVis);
        loadingProgressBar.setVisibility(loadingVis);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomProVis);
        mRetryLayout.setVisibility(retryLayVis);
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public void setOnSwitchPlayListener(OnSwitchPlayListener onSwitchPlayListener) {
        this.onSwitchPlayListener = onSwitchPlayListener;
    }

    /**
     * Keeps the back button visible in normal screen, where its handler closes a BaseMainActivity
     * host.
     */
    @Override
    public void setScreenNormal() {
        super.setScreenNormal();

        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * State mapping: STATE_PLAYING shows the pause icon and 7 hides the button. State 6 shows the
     * replay icon, the replay text and the previous/next boxes according to hasPrevious and
     * hasNext. Any other state shows the play icon.
     */
    @Override
    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.mq_video_player_click_pause_selector);
        } else if (state == 7) {
            startButton.setVisibility(View.INVISIBLE);

        } else if (state == 6) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(VISIBLE);

            if (isHasNext()) {
                ll_play_next.setVisibility(VISIBLE);
            } else {
                ll_play_next.setVisibility(GONE);
            }

            if (isHasPrevious()) {
                ll_play_previous.setVisibility(VISIBLE);
            } else {
                ll_play_previous.setVisibility(GONE);
            }

            // Returns early so the replay text shown above is not hidden by the last line.
            return;
        } else {
            startButton.setImageResource(R.drawable.mq_video_player_click_play_selector);
        }
        replayTextView.setVisibility(GONE);
    }

    /**
     * Called from the previous/next box clicks; set with setOnSwitchPlayListener.
     */
    public interface OnSwitchPlayListener{
        void onPlayPrevious();
        void onPlayNext();
    }
}
