/*
 * Provides a muted, control-free video preview on top of StandardGSYVideoPlayer. It shows a
 * blurred and a plain cover image with a large or small play icon, and hides them while playing.
 * It also blocks gestures for seeking, volume, brightness and double-tap. Preparation, errors and
 * automatic completion are forwarded to an OnVideoStateChangeListener, and playback is muted once
 * prepared. When a positive stop duration is set, prepareVideo, onVideoResume and window
 * attachment start a one-second polling handler, which restarts playback from the beginning
 * whenever the position reaches that duration; pause and detachment clear it.
 */
package com.brivavik.bizranking.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;

public class EmptyControlVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Receives the blurred cover, which loadCoverImage loads through its own setImage with a blur
     * filter.
     */
    private CImageView blurThumbIv;
    private ImageView coverIv;
    private ImageView playIconIv;
    private ImageView playIconSmallIv;//播放按钮

    private TextView videoLengthTv;
    private OnVideoStateChangeListener onVideoStateChangeListener;
    /**
     * Chooses which play icon the changeUiTo methods toggle; only showSmallPlayIcon sets it to
     * true.
     */
    private boolean isSmallPlayIcon = false;//播放按钮是否使用小图标

    private TimeHandler timeHandler;
    /**
     * A value of zero or less keeps prepareVideo, onVideoResume and onAttachedToWindow from
     * starting the polling handler.
     */
    private long mStopDuration = -1;//播放到该时长后重置并重新开始播放

    /**
     * As an inner class it reads the player's state directly. It takes no looper argument, so it
     * binds to the thread that creates it in init or prepareVideo.
     */
    private class TimeHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The next poll is queued before the check, so polling continues after a restart until
            // messages are removed.
            sendEmptyMessageDelayed(0, 1000);
            // With a stop duration of 15000 and a reported position of 15200 while playing, the
            // video is reset and started again; lower positions or other states do nothing.
            if (EmptyControlVideoPlayer.this.getCurrentState() == CURRENT_STATE_PLAYING && EmptyControlVideoPlayer.this.getCurrentPositionWhenPlaying() >= mStopDuration) {
                EmptyControlVideoPlayer.this.onVideoReset();
                EmptyControlVideoPlayer.this.startPlayLogic();
            }
        }
    }

    public EmptyControlVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideoPlayer(Context context) {
        super(context);
    }

    public EmptyControlVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video_player;
    }


    @Override
    protected void init(Context context) {
        super.init(context);

        // These lookups depend on the ids existing in the layout returned by getLayoutId.
        blurThumbIv = (CImageView) findViewById(R.id.blur_thumbImage);
        coverIv = (ImageView) findViewById(R.id.thumbImage);
        playIconIv = (ImageView) findViewById(R.id.play_icon_iv);
        playIconSmallIv = (ImageView) findViewById(R.id.play_icon_small_iv);
        videoLengthTv = (TextView) findViewById(R.id.video_length_tv);
        // The thumbnail layer is forced visible only when the current state is one of the three
        // listed; any other state leaves it as it is.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // Only onAutoComplete, onPrepared and onPlayError act; each forwards to
        // onVideoStateChangeListener when one is set.
        setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                if (onVideoStateChangeListener != null) {
                    onVideoStateChangeListener.onAutoComplete(url, objects);
                }
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // Muting goes through the shared GSYVideoManager instance each time a video
                // finishes preparing.
                GSYVideoManager.instance().setNeedMute(true);

                if (onVideoStateChangeListener != null) {
                    onVideoStateChangeListener.onPrepared();
                }
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onComplete(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {
                if (onVideoStateChangeListener != null) {
                    onVideoStateChangeListener.onPlayError(url, objects);
                }
            }
        });

        // When init runs on a player that already has a handler, pending polls are dropped instead
        // of a second handler being created.
        if (timeHandler == null) {
            timeHandler = new TimeHandler();
        } else {
            timeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Moves to the auto-complete state and releases what playback held. Saved positions reset to
     * zero, the manager's last listener is cleared unless fullscreen, audio focus is abandoned,
     * keep-screen-on is cleared and network-state tracking is released.
     */
    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);

        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (!mIfCurrentIsFullscreen)
            getGSYVideoManager().setLastListener(null);

        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);

        if (mContext instanceof Activity) {
            try {
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        releaseNetWorkState();

        // The completion callback fires only while this player is the manager's current listener,
        // passing title and player as the extra arguments that onAutoComplete forwards.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }

        mHadPlay = false;
    }


    @Override
    protected void touchDoubleUp(MotionEvent e) {
        //双击开始暂停功能不使用
    }

    @Override
    protected void startPrepare() {
        // Any player still registered with the manager is told it completed before this one takes
        // over as listener.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion();
        }
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onStartPrepared");
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        mBackUpPlayingBufferState = -1;
        // A null header map is replaced with an empty one, so prepare always receives a map.
        getGSYVideoManager().prepare(mUrl, mMapHeadData == null ? new HashMap<>() : mMapHeadData, mLooping, mSpeed, mCache, mCachePath, mOverrideExtension);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    protected void prepareVideo() {
        // Polling is queued at once, before the superclass prepares, so the first check does not
        // wait a full second.
        if (mStopDuration > 0) {
            if (timeHandler == null) {
                timeHandler = new TimeHandler();
            }
            timeHandler.removeMessages(0);
            timeHandler.sendEmptyMessage(0);
        }
        super.prepareVideo();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an existing handler is restarted here, so re-attaching resumes polling without
        // waiting for a new prepare.
        if (mStopDuration > 0 && timeHandler != null) {
            timeHandler.removeMessages(0);
            timeHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending poll so none runs while the view is off-window.
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 加载视频封面图
     *
     * @param url 封面图url地址
     */
    public void loadCoverImage(String url) {
        // The thumbnail layer is shown first so the cover appears even if playback had hidden it.
        mThumbImageViewLayout.setVisibility(VISIBLE);
        blurThumbIv.setImage(url, ImageLoader.ImageFilter.BLUR);
        // Glide is bound to the application context, so this load is not tied to the hosting
        // activity's lifecycle.
        Glide.with(getContext().getApplicationContext()).load(url).into(coverIv);
    }

    /**
     * 播放完成时不改变界面
     */
    @Override
    protected void changeUiToCompleteShow() {
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The superclass runs first and may set these flags from the drag. Clearing them
        // afterwards means the move is never handled as a seek, volume or brightness change.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸显示播放进度
        mChangePosition = false;
        //不给触摸显示声音
        mChangeVolume = false;
        //不给触摸显示亮度
        mBrightness = false;
    }

    @Override
    protected void changeUiToNormal() {
        // Normal and error states look the same: the cover layer and the selected play icon are
        // shown.
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        if (isSmallPlayIcon) {
            if (playIconSmallIv != null) {
                playIconSmallIv.setVisibility(VISIBLE);
            }
        } else {
            if (playIconIv != null) {
                playIconIv.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void changeUiToError() {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        if (isSmallPlayIcon) {
            if (playIconSmallIv != null) {
                playIconSmallIv.setVisibility(VISIBLE);
            }
        } else {
            if (playIconIv != null) {
                playIconIv.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        // While playing, both the cover layer and the play icon become INVISIBLE and keep their
        // space in the layout.
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
        if (isSmallPlayIcon) {
            if (playIconSmallIv != null) {
                playIconSmallIv.setVisibility(INVISIBLE);
            }
        } else {
            if (playIconIv != null) {
                playIconIv.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        // Pausing shows the play icon but leaves the cover layer as playing left it.
        if (isSmallPlayIcon) {
            if (playIconSmallIv != null) {
                playIconSmallIv.setVisibility(VISIBLE);
            }
        } else {
            if (playIconIv != null) {
                playIconIv.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();

        // Polling stops on pause, and onVideoResume restarts it.
        timeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        // Resuming acts only from the paused state with a non-negative saved position; otherwise
        // nothing happens.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                if (mCurrentPosition >= 0) {
                    if (getGSYVideoManager() != null) {
                        // With seek false, playback continues from where the manager stopped
                        // rather than from the saved position.
                        if (seek) {
                            getGSYVideoManager().seekTo(mCurrentPosition);
                        }
                        getGSYVideoManager().start();
                        setStateAndUi(CURRENT_STATE_PLAYING);
                        // The saved position is cleared once used so it is not applied again.
                        mCurrentPosition = 0;
                        if (mStopDuration > 0 && timeHandler != null) {
                            timeHandler.removeMessages(0);
                            timeHandler.sendEmptyMessage(0);
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure while resuming is printed and swallowed.
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Tag and position are stored before the superclass setUp so startPrepare can hand them to the
     * manager.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String cachePath, String playTag, int position) {
        setPlayTag(playTag);
        setPlayPosition(position);
        return super.setUp(url, cacheWithPlay, cachePath);
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener onVideoStateChangeListener) {
        this.onVideoStateChangeListener = onVideoStateChangeListener;
    }

    /**
     * Null or empty text hides the length label entirely.
     */
    public void setVideoLength(String length) {
        if (!TextUtils.isEmpty(length)) {
            videoLengthTv.setVisibility(VISIBLE);
            videoLengthTv.setText(length);
        } else {
            videoLengthTv.setVisibility(GONE);
        }
    }

    /**
     * Switches to the small icon for all later UI state changes and swaps the two icons at once.
     */
    public void showSmallPlayIcon() {
        isSmallPlayIcon = true;
        playIconIv.setVisibility(GONE);
        playIconSmallIv.setVisibility(VISIBLE);
    }

    public TextView getVideoLengthTextView() {
        return videoLengthTv;
    }

    /**
     * Takes effect the next time prepareVideo, onVideoResume or window attachment starts polling;
     * zero or less disables those starts.
     */
    public void setStopDuration(long stopDuration) {
        this.mStopDuration = stopDuration;
    }

    /**
     * Receives the three events forwarded from the player's VideoAllCallBack, with the url and
     * extra arguments passed through unchanged for errors and completion.
     */
    public interface OnVideoStateChangeListener {
        void onPrepared();

        void onPlayError(String url, Object... objects);

        void onAutoComplete(String url, Object... objects);
    }
}
