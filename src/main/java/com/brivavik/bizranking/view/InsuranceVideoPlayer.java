/*
 * Plays one evaluation video whose URL is a configured prefix plus a video id plus ".mp4". The
 * view switches between an inline layout and a fullscreen layout by moving itself into the
 * activity's content view and back. Every playback state change goes through setStateAndUi, which
 * calls one of the changeUiTo* methods to show or hide the cover, banner, spinner, control bars
 * and completion panels, then notifies an optional GSYStateUiListener. A private handler runs
 * three timed messages: a one-second progress refresh, a one-second play-duration counter and a
 * delayed hide of the fullscreen controls. The counted seconds are uploaded through
 * EvaluationApiClient when playback completes and are reset on completion or error. Host code
 * calls setUp with a video id before playing and supplies an OnActionCallback to handle
 * orientation, share, ranking and consultation requests.
 */
package com.brivavik.bizranking.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.API.EvaluationApiClient;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 险种视频播放器
 */
public class InsuranceVideoPlayer extends GSYVideoView {

    /**
     * Message codes handled by VideoTimeHandler. The progress and play-duration messages
     * reschedule themselves on every tick, so one chain keeps running until its messages are
     * removed; the dismiss message fires once.
     */
    private static final int MSG_DISMISS_CONTROL_VIEW = 2;
    private static final int MSG_PLAY_DURATION = 3;
    private static final int MSG_UPDATE_PROGRESS = 1;
    private ImageView mBackIv;
    private ConstraintLayout mBannerLayout;
    private TextView mBannerSummaryTv;
    private TextView mBannerTitleTv;
    private CImageView mCoverIv;
    private TextView mCurrentTimeTv;
    private ImageView mEnterFullscreenIv;
    private ImageView mExitFullscreenIv;
    private ConstraintLayout mFullscreenCompleteLayout;
    private View mFullscreenManualConsultationView;
    private ImageView mFullscreenPlayIv;
    private TextView mFullscreenReplayTv;
    private View mFullscreenViewRankingView;
    protected GSYStateUiListener mGsyStateUiListener;
    private ProgressBar mLoadingPb;
    private ConstraintLayout mNormalCompleteLayout;
    private View mNormalManualConsultationView;
    /**
     * Parent the view had before entering fullscreen. It is set in onEnterFullScreen and read in
     * onBackFullscreen to put the view back, so leaving fullscreen depends on entering having
     * recorded it.
     */
    private ViewGroup mNormalParent;
    private TextView mNormalReplayTv;
    private TextView mNormalShareTv;
    private View mNormalViewRankingView;
    private OnActionCallback mOnActionCallback;
    /**
     * Whole seconds of playback, counted by MSG_PLAY_DURATION ticks. It is uploaded and reset to 0
     * on completion, and reset to 0 on error without an upload.
     */
    private int mPlayDuration;
    private SeekBar mProgressSb;
    private TextView mQQTv;
    private TextView mQQZoneTv;
    private ImageView mSoundIv;
    private FrameLayout mSurfaceContainer;
    private TextView mTitleTv;
    private TextView mTotalTimeTv;
    /**
     * Id given to setUp; it forms the video's file name in the URL and is sent with the play
     * record.
     */
    private String mVideoId;
    /**
     * Holds the delayed messages for progress, duration and control hiding; passing null to
     * removeCallbacksAndMessages clears all three at once.
     */
    private VideoTimeHandler mVideoTimeHandler;
    private TextView mWechatCircleTv;
    private TextView mWechatTv;
    private TextView mWeiboTv;
    private final int SECOND = 1000;
    private ConstraintLayout mBottomLayout;
    private ConstraintLayout mTopLayout;
    /**
     * The banner hides once the playback position passes 10 * 1000 = 10000 ms; several UI methods
     * compare getCurrentPositionWhenPlaying against it.
     */
    private final int BANNER_DISAPPEAR_TIME = 10 * SECOND;
    /**
     * Delay of 2.5 * 1000 = 2500 ms before the fullscreen controls hide; the double product is
     * cast to int. The field is protected and non-final, so a subclass can change it.
     */
    protected int CONTROL_VIEW_DISAPPEAR_TIME = (int) (2.5 * SECOND);


    /**
     * The seek bar runs from 0 to 100 as a percentage of the duration. While the user drags, every
     * timer is stopped so the progress tick cannot move the thumb; the timers are restarted on
     * release.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Clears every pending message, which stops the progress refresh, the duration count
            // and the control hide together.
            mVideoTimeHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (isIfCurrentIsFullscreen()) {
                    Debuger.printfLog("onClickSeekbarFullscreen");
                    mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
                } else {
                    Debuger.printfLog("onClickSeekbar");
                    mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
                }
            }
            // A seek is issued only after playback has started once. The percentage becomes
            // milliseconds with the multiply done first in long arithmetic. Example: progress 40
            // on a 90000 ms video gives 40 * 90000 / 100 = 36000 ms.
            if (getGSYVideoManager() != null && mHadPlay) {
                try {
                    long time = seekBar.getProgress() * getDuration() / 100;
                    getGSYVideoManager().seekTo(time);
                    // Kept as the current position; onVideoResume sets it back to 0 after
                    // restarting.
                    mCurrentPosition = time;
                } catch (Exception e) {
                    Debuger.printfWarning(e.toString());
                }
            }
            // A paused video resumes without a second seek, because seekTo has already been
            // issued, and the PLAYING transition restarts the timers. A video that was playing
            // gets back the three timers that onStartTrackingTouch removed.
            if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume(false);
            } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                sendDismissControlViewMsg();
                sendUpdateProgressViewMsg();
                sendPlayDurationMsg();
            }

        }
    };

    /**
     * One listener serves every clickable child and chooses by view id. Actions taken from
     * fullscreen first leave fullscreen, then reach the callback 300 ms later through postDelayed,
     * after the view is back in its inline parent and portrait has been requested. Inline actions
     * call the callback immediately.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.back_iv:
            case R.id.exit_fullscreen_iv:
                onBackFullscreen();
                break;
            case R.id.enter_fullscreen_iv:
                onEnterFullScreen();
                break;
            case R.id.fullscreen_play_iv:
                clickStartIcon();
                break;
            // Replay sets the bar and time text to zero before starting, so the previous end
            // position is not shown while the new playback prepares.
            case R.id.fullscreen_replay_tv:
            case R.id.normal_replay_tv:
                resetProgressAndTime();
                clickStartIcon();
                break;
            case R.id.weibo_tv:
                onBackFullscreen();
                if (mOnActionCallback != null) {
                    postDelayed(() -> mOnActionCallback.onShare(SharePlatform.Weibo), 300L);
                }
                break;
            case R.id.wechat_tv:
                onBackFullscreen();
                if (mOnActionCallback != null) {
                    postDelayed(() -> mOnActionCallback.onShare(SharePlatform.Wechat), 300L);
                }
                break;
            case R.id.wechat_circle_tv:
                onBackFullscreen();
                if (mOnActionCallback != null) {
                    postDelayed(() -> mOnActionCallback.onShare(SharePlatform.WechatCircle), 300L);
                }
                break;
            case R.id.qq_zone_tv:
                onBackFullscreen();
                if (mOnActionCallback != null) {
                    postDelayed(() -> mOnActionCallback.onShare(SharePlatform.QQZone), 300L);
                }
                break;
            case R.id.qq_tv:
                onBackFullscreen();
                if (mOnActionCallback != null) {
                    postDelayed(() -> mOnActionCallback.onShare(SharePlatform.QQ), 300L);
                }
                break;
            // When the sound icon is selected, audio is muted. Toggling it sets the global mute
            // flag of the shared GSYVideoManager to match.
            case R.id.sound_iv:
                v.setSelected(!v.isSelected());
                GSYVideoManager.instance().setNeedMute(v.isSelected());
                break;
            case R.id.normal_view_ranking_view:
                if (mOnActionCallback != null) {
                    mOnActionCallback.onViewInsuranceRanking();
                }
                break;
            case R.id.fullscreen_view_ranking_view:
                onBackFullscreen();
                if (mOnActionCallback != null) {
                    postDelayed(() -> mOnActionCallback.onViewInsuranceRanking(), 300L);
                }
                break;
            case R.id.normal_manual_consultation_view:
                if (mOnActionCallback != null) {
                    mOnActionCallback.onManualConsultation();
                }
                break;
            case R.id.fullscreen_manual_consultation_view:
                onBackFullscreen();
                if (mOnActionCallback != null) {
                    postDelayed(() -> mOnActionCallback.onManualConsultation(), 300L);
                }
                break;
            // The inline share button passes All, leaving the choice of platform to the callback.
            case R.id.normal_share_tv:
                if (mOnActionCallback != null) {
                    mOnActionCallback.onShare(SharePlatform.All);
                }
                break;
            case R.id.surface_container:
                onSurfaceClick();
                break;

        }
    };

    /**
     * Each constructor runs initView after the superclass constructor, because initView looks up
     * child views by id and needs them to exist already.
     */
    public InsuranceVideoPlayer(@NonNull Context context) {
        super(context);
        initView();
    }

    public InsuranceVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InsuranceVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Layout the base view inflates; every id that initView and the click listener use must be in
     * it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.video_player_insurance;
    }


    /**
     * Always handles back by returning to the inline layout and reports it as handled;
     * onBackFullscreen returns at once when the view is not fullscreen.
     */
    @Override
    protected boolean backFromFull(Context context) {
        onBackFullscreen();
        return true;
    }

    /**
     * Chooses the action from the state. An empty URL does nothing; NORMAL or ERROR may first ask
     * for mobile-data confirmation; AUTO_COMPLETE restarts; PLAYING pauses; PAUSE resumes. Any
     * other state, such as preparing or buffering, does nothing.
     */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            // The confirmation dialog starts playback itself when confirmed, so this path returns
            // without starting.
            if (isShowNetConfirm()) {
                showWifiDialog();
                return;
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            try {
                onVideoPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pause state is set even if onVideoPause threw, so the UI switches to paused and
            // the timers stop.
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickStopFullscreen");
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
                } else {
                    Debuger.printfLog("onClickStop");
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickResumeFullscreen");
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
                } else {
                    Debuger.printfLog("onClickResume");
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
                }
            }
            // When a pause came before the player finished preparing, neither flag shows a start,
            // so startAfterPrepared runs first.
            if (!mHadPlay && !mStartAfterPrepared) {
                startAfterPrepared();
            }
            try {
                getGSYVideoManager().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public GSYStateUiListener getGSYStateUiListener() {
        return mGsyStateUiListener;
    }

    /**
     * Binds the global GSYVideoManager singleton to the application context every time it is
     * fetched, so every caller in this view uses the one shared manager.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoManager.instance();
    }

    /**
     * True only for a remote URL while Wi-Fi is off and the manager reports no cached preview for
     * it; URLs starting with file or android.resource never prompt. mOriginUrl must already be set
     * by setUp.
     */
    protected boolean isShowNetConfirm() {
        return !mOriginUrl.startsWith("file") && !mOriginUrl.startsWith("android.resource")
                && !CommonUtil.isWifiConnected(getContext())
                && !getGSYVideoManager().cachePreview(mContext.getApplicationContext(), mCachePath, mOriginUrl);
    }

    /**
     * Stops the player before the base completion handling, then uploads the counted seconds as a
     * full play. Example: 37 ticks upload 37 with isCompletePlay true, while 0 seconds uploads
     * nothing. Clearing the timers and the counter makes the next playback count from zero.
     */
    @Override
    public void onAutoCompletion() {
        getGSYVideoManager().stop();
        super.onAutoCompletion();
        if (mPlayDuration > 0) {
            uploadPlayRecord(mVideoId, mPlayDuration, true);
        }
        mVideoTimeHandler.removeCallbacksAndMessages(null);
        mPlayDuration = 0;
    }

    /**
     * Reverses onEnterFullScreen. It requests portrait, moves the view back into mNormalParent,
     * restores the inline UI and action bar, clears the fullscreen flag and abandons the audio
     * focus requested on entry.
     */
    @Override
    public void onBackFullscreen() {
        if (!isIfCurrentIsFullscreen()) {
            return;
        }
        if (mOnActionCallback != null) {
            mOnActionCallback.onRequestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The view must be detached first because a view can have only one parent; addView on a
        // view that already has a parent throws.
        ViewGroup vp = (ViewGroup) (getParent());
        if (vp != null) {
            vp.removeView(this);
        }
        mNormalParent.addView(this);
        // setUiToNormalScreen runs while the fullscreen flag is still true. It first resumes a
        // paused video, and the visibility it sets afterwards overrides whatever that state change
        // showed.
        setUiToNormalScreen();
        CommonUtil.showSupportActionBar(getContext(), true, true);
        setIfCurrentIsFullscreen(false);
        if (mVideoAllCallBack != null) {
            Debuger.printfError("onQuitFullscreen");
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    /**
     * The work is posted to the view's message queue, so the UI changes run on the main thread
     * whichever thread reports the update.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        post(() -> {
            // Buffer updates are ignored until preparation has finished.
            if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_PREPAREING) {
                return;
            }
            // A non-zero percentage drives the secondary progress through setProgressAndTime and
            // is stored in mBufferPoint.
            if (percent != 0) {
                setProgressAndTime(percent, false);
                mBufferPoint = percent;
                Debuger.printfLog("Net speed: " + getNetSpeedText() + " percent " + percent);
            }
            if (mProgressSb == null) {
                return;
            }
            // While looping, a zero percentage that arrives after the bar reaches its end (99 or
            // more on the 0–100 bar) is taken as the loop starting over, so the bar and time are
            // reset.
            if (mLooping && mHadPlay && percent == 0 && mProgressSb.getProgress() >= mProgressSb.getMax() - 1) {
                resetProgressAndTime();
            }
        });
    }

    /**
     * Unlike onAutoCompletion, the counted seconds are uploaded with isCompletePlay false; the
     * timers and counter are then cleared.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        if (mPlayDuration > 0) {
            uploadPlayRecord(mVideoId, mPlayDuration, false);
        }
        mVideoTimeHandler.removeCallbacksAndMessages(null);
        mPlayDuration = 0;
    }

    /**
     * Records the current parent, moves the view into the activity's content view, switches the UI
     * to fullscreen, hides the action bar and sets the fullscreen flag. It then offsets the top
     * and bottom bars, notifies the callbacks, requests landscape and takes transient audio focus.
     */
    public void onEnterFullScreen() {
        if (isIfCurrentIsFullscreen()) {
            return;
        }
        ViewGroup vp = (ViewGroup) (getParent());
        if (vp != null) {
            mNormalParent = vp;
            vp.removeView(this);
        }
        getViewGroup().addView(this);
        setUiToFullScreen();
        CommonUtil.hideSupportActionBar(getContext(), true, true);
        setIfCurrentIsFullscreen(true);
        int statusHeight = PlatformUtil.getStatusBarHeight(getContext());

        MarginLayoutParams topLayoutParams = (MarginLayoutParams) mTopLayout.getLayoutParams();
        // The top bar's left margin is the status-bar height minus 20 dp, and the bottom bar's
        // below uses 12 dp, both floored at 0. Example: a 72 px status bar with 20 dp = 60 px
        // gives 12 px; when the dp value exceeds the height, the margin is 0.
        topLayoutParams.setMargins(Math.max(statusHeight - PlatformUtil.dip2px(20.0F), 0), 0, 0, 0);
        mTopLayout.setLayoutParams(topLayoutParams);

        MarginLayoutParams bottomLayoutParams = (MarginLayoutParams) mBottomLayout.getLayoutParams();
        bottomLayoutParams.setMargins(Math.max(statusHeight - PlatformUtil.dip2px(12.0F), 0), 0, 0, 0);
        mBottomLayout.setLayoutParams(bottomLayoutParams);

        if (mVideoAllCallBack != null) {
            Debuger.printfError("onEnterFullscreen");
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
        }
        if (mOnActionCallback != null) {
            mOnActionCallback.onRequestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * After the base error handling, the timers stop and the counted seconds are discarded without
     * an upload.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        mVideoTimeHandler.removeCallbacksAndMessages(null);
        mPlayDuration = 0;
    }

    /**
     * Forces the bar to 0, because setProgressAndTime otherwise skips a progress of 0, then starts
     * the self-repeating progress tick.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        setProgressAndTime(0, true);
        sendUpdateProgressViewMsg();
    }

    /**
     * Acts only in PAUSE. It seeks to mCurrentPosition first when seek is true, starts the player,
     * moves to PLAYING, which restarts the timers, and sets the stored position to 0. An exception
     * from the manager is printed and the state stays paused.
     */
    @Override
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                if (mCurrentPosition >= 0 && getGSYVideoManager() != null) {
                    if (seek) {
                        getGSYVideoManager().seekTo(mCurrentPosition);
                    }
                    getGSYVideoManager().start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                    mCurrentPosition = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Sets the time text, bar progress and buffered progress to zero; the total time text is left
     * unchanged.
     */
    protected void resetProgressAndTime() {
        mCurrentTimeTv.setText(CommonUtil.stringForTime(0));
        mProgressSb.setProgress(0);
        mProgressSb.setSecondaryProgress(0);
    }


    /**
     * Left empty, so the base class's small-window texture setup has no effect on this player.
     */
    @Override
    protected void setSmallVideoTextureView() {
        // do nothing
    }

    public void setGSYStateUiListener(GSYStateUiListener gsyStateUiListener) {
        mGsyStateUiListener = gsyStateUiListener;
    }

    public void setOnActionCallback(OnActionCallback onActionCallback) {
        mOnActionCallback = onActionCallback;
    }

    /**
     * Called on each handler tick with no buffer value and without forcing, so a computed progress
     * of 0 does not overwrite the bar.
     */
    protected void setProgressAndTime() {
        setProgressAndTime(0, false);
    }

    /**
     * Stores the state, updates the UI and timers for it, then passes the new state to the
     * optional listener. mHadPrepared is cleared for AUTO_COMPLETE, for ERROR, and for NORMAL when
     * this view is the manager's current listener.
     */
    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        // && binds tighter than ||, so the listener check applies only to NORMAL; AUTO_COMPLETE
        // and ERROR always clear mHadPrepared.
        if (mCurrentState == CURRENT_STATE_NORMAL && isCurrentMediaListener() || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR) {
            mHadPrepared = false;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                // The media player, pause cover and audio focus are released only when this view
                // is the manager's current listener.
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer();
                    releasePauseCover();
                    mBufferPoint = 0;
                    mSaveChangeViewTIme = 0;
                    if (mAudioManager != null) {
                        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
                    }
                }
                releaseNetWorkState();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparing();
                break;
            case CURRENT_STATE_PLAYING:
                if (isCurrentMediaListener()) {
                    // Pending messages are cleared before new ones are scheduled, so repeated
                    // PLAYING transitions never stack ticks. Without this, two transitions would
                    // leave two progress chains, each rescheduling itself every second.
                    mVideoTimeHandler.removeCallbacksAndMessages(null);
                    sendDismissControlViewMsg();
                    sendUpdateProgressViewMsg();
                    sendPlayDurationMsg();
                }
                changeUiToPlaying();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToBuffering();
                break;
            // Pause reuses the playing layout, where the fullscreen button then shows the play
            // image, and stops all timers so the duration stops counting.
            case CURRENT_STATE_PAUSE:
                changeUiToPlaying();
                mVideoTimeHandler.removeCallbacksAndMessages(null);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToComplete();
                break;
            // An error releases the player when this view owns it and shows the same completion
            // panel as a finished video, with its replay button.
            case CURRENT_STATE_ERROR:
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer();
                }
                changeUiToComplete();
                break;
        }
        if (mGsyStateUiListener != null) {
            mGsyStateUiListener.onStateChanged(state);
        }
    }

    /**
     * Builds the URL from the prefix in the stored init data, plus the id, plus ".mp4". Without a
     * prefix the URL is just the id with ".mp4"; for example, prefix P and id 42 give P42.mp4.
     * mVideoId is kept even when the base setUp fails. The titles, summary and cover change only
     * when it succeeds.
     */
    public boolean setUp(String videoId, boolean cacheWithPlay, String title, String summary, String coverImgUrl) {
        mVideoId = videoId;
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        String url = "";
        if (getInitDataResponse != null && !TextUtils.isEmpty(getInitDataResponse.getEvaluationVideoUrlPrefix())) {
            url = getInitDataResponse.getEvaluationVideoUrlPrefix();
        }
        if (setUp(url + videoId + ".mp4", cacheWithPlay, title)) {
            mTitleTv.setText(title);
            mBannerTitleTv.setText(title);
            mBannerSummaryTv.setText(summary);
            mCoverIv.setImage(coverImgUrl);
            return true;
        }
        return false;
    }

    /**
     * With a network available, asks before playing on a non-Wi-Fi connection: confirming starts
     * playback and unmutes, cancelling only dismisses. With no network available, playback starts
     * directly.
     */
    protected void showWifiDialog() {
        if (NetworkUtils.isAvailable(mContext)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setMessage(getResources().getString(R.string.tips_not_wifi));
            builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), (dialog, which) -> {
                dialog.dismiss();
                startPlayLogic();
                mSoundIv.setSelected(false);
                GSYVideoManager.instance().setNeedMute(false);
            });
            builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), (dialog, which) -> dialog.dismiss());
            builder.create().show();
        } else {
            startPlayLogic();
        }
    }

    /**
     * Applies the sound icon's mute state to the global manager just before the base start, so the
     * icon and the audio agree.
     */
    @Override
    public void startAfterPrepared() {
        GSYVideoManager.instance().setNeedMute(mSoundIv.isSelected());
        super.startAfterPrepared();
    }

    @Override
    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onClickStartThumb");
            mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
        }
        prepareVideo();
    }

    /**
     * Makes this view the shared manager's user. It first tells the previous listener its playback
     * completed, then installs this view with its tag and position. It keeps the screen on for an
     * Activity context, prepares the URL and enters the preparing state.
     */
    @Override
    protected void startPrepare() {
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion();
        }
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onStartPrepared");
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, InsuranceVideoPlayer.this);
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        if (mIfCurrentIsFullscreen) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        try {
            if (mContext instanceof Activity) {
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBackUpPlayingBufferState = -1;
        // A null header map is replaced with an empty HashMap before prepare.
        getGSYVideoManager().prepare(mUrl, (mMapHeadData == null) ? new HashMap<>() : mMapHeadData, mLooping, mSpeed, mCache, mCachePath, mOverrideExtension);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }


    /**
     * Shows the spinner over the video. Fullscreen shows both bars; inline hides them and shows
     * the banner only in the first 10000 ms, with the sound icon synced to the mute flag and the
     * fullscreen button shown.
     */
    private void changeUiToBuffering() {
        mFullscreenCompleteLayout.setVisibility(GONE);
        mNormalCompleteLayout.setVisibility(GONE);
        mLoadingPb.setVisibility(VISIBLE);
        mCoverIv.setVisibility(GONE);
        mFullscreenPlayIv.setVisibility(GONE);
        if (mIfCurrentIsFullscreen) {
            mTopLayout.setVisibility(VISIBLE);
            mBottomLayout.setVisibility(VISIBLE);
            mBannerLayout.setVisibility(GONE);
            mSoundIv.setVisibility(GONE);
            mEnterFullscreenIv.setVisibility(GONE);
        } else {
            mTopLayout.setVisibility(GONE);
            mBottomLayout.setVisibility(GONE);
            long currentPosition = getCurrentPositionWhenPlaying();
            if (currentPosition > BANNER_DISAPPEAR_TIME) {
                mBannerLayout.setVisibility(GONE);
            } else {
                mBannerLayout.setVisibility(VISIBLE);
            }
            mSoundIv.setVisibility(VISIBLE);
            //判断当前流时候静音
            mSoundIv.setSelected(GSYVideoManager.instance().isNeedMute());
            mEnterFullscreenIv.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the completion panel for the current mode, with the top bar only in fullscreen, and
     * hides all playback controls, the banner and the cover.
     */
    private void changeUiToComplete() {
        if (mIfCurrentIsFullscreen) {
            mTopLayout.setVisibility(VISIBLE);
            mFullscreenCompleteLayout.setVisibility(VISIBLE);
            mNormalCompleteLayout.setVisibility(GONE);
        } else {
            mTopLayout.setVisibility(GONE);
            mFullscreenCompleteLayout.setVisibility(GONE);
            mNormalCompleteLayout.setVisibility(VISIBLE);
        }
        mFullscreenPlayIv.setVisibility(GONE);
        mBottomLayout.setVisibility(GONE);
        mLoadingPb.setVisibility(GONE);
        mBannerLayout.setVisibility(GONE);
        mCoverIv.setVisibility(GONE);
        mSoundIv.setVisibility(GONE);
        mEnterFullscreenIv.setVisibility(GONE);
    }

    /**
     * Shows the cover with every control hidden; fullscreen adds the play button, while inline
     * shows the banner instead.
     */
    private void changeUiToNormal() {
        mFullscreenCompleteLayout.setVisibility(GONE);
        mNormalCompleteLayout.setVisibility(GONE);
        mTopLayout.setVisibility(GONE);
        mBottomLayout.setVisibility(GONE);
        mLoadingPb.setVisibility(GONE);
        mCoverIv.setVisibility(VISIBLE);
        mSoundIv.setVisibility(GONE);
        mEnterFullscreenIv.setVisibility(GONE);
        if (mIfCurrentIsFullscreen) {
            mBannerLayout.setVisibility(GONE);
            mFullscreenPlayIv.setVisibility(VISIBLE);
            updateFullscreenPlayImage();
        } else {
            mBannerLayout.setVisibility(VISIBLE);
            mFullscreenPlayIv.setVisibility(GONE);
        }
    }

    /**
     * Used for both PLAYING and PAUSE. In fullscreen, updateFullscreenPlayImage picks the pause or
     * play image from the state; inline hides the bars and shows the sound and fullscreen icons.
     */
    private void changeUiToPlaying() {
        mFullscreenCompleteLayout.setVisibility(GONE);
        mNormalCompleteLayout.setVisibility(GONE);
        mLoadingPb.setVisibility(GONE);
        mCoverIv.setVisibility(GONE);
        if (mIfCurrentIsFullscreen) {
            mTopLayout.setVisibility(VISIBLE);
            mBottomLayout.setVisibility(VISIBLE);
            mFullscreenPlayIv.setVisibility(VISIBLE);
            updateFullscreenPlayImage();
            mBannerLayout.setVisibility(GONE);
            mEnterFullscreenIv.setVisibility(GONE);
            mSoundIv.setVisibility(GONE);
        } else {
            mTopLayout.setVisibility(GONE);
            mBottomLayout.setVisibility(GONE);
            mFullscreenPlayIv.setVisibility(GONE);
            long currentPosition = getCurrentPositionWhenPlaying();
            if (currentPosition > BANNER_DISAPPEAR_TIME) {
                mBannerLayout.setVisibility(GONE);
            } else {
                mBannerLayout.setVisibility(VISIBLE);
            }
            mSoundIv.setVisibility(VISIBLE);
            mSoundIv.setSelected(GSYVideoManager.instance().isNeedMute());
            mEnterFullscreenIv.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the spinner over the cover, with the bars in fullscreen or the early banner inline.
     */
    private void changeUiToPreparing() {
        mFullscreenCompleteLayout.setVisibility(GONE);
        mNormalCompleteLayout.setVisibility(GONE);
        mLoadingPb.setVisibility(VISIBLE);
        mCoverIv.setVisibility(VISIBLE);
        mFullscreenPlayIv.setVisibility(GONE);
        mSoundIv.setVisibility(GONE);
        mEnterFullscreenIv.setVisibility(GONE);
        if (mIfCurrentIsFullscreen) {
            mTopLayout.setVisibility(VISIBLE);
            mBottomLayout.setVisibility(VISIBLE);
            mBannerLayout.setVisibility(GONE);
            mEnterFullscreenIv.setVisibility(GONE);
        } else {
            mTopLayout.setVisibility(GONE);
            mBottomLayout.setVisibility(GONE);
            long currentPosition = getCurrentPositionWhenPlaying();
            if (currentPosition > BANNER_DISAPPEAR_TIME) {
                mBannerLayout.setVisibility(GONE);
            } else {
                mBannerLayout.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Fullscreen host: the content view of the activity found from this view's context.
     */
    private ViewGroup getViewGroup() {
        return (ViewGroup) (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
    }

    /**
     * Looks up the children, wires the listeners, starts muted and creates the handler.
     * setReleaseWhenLossAudio(false) is passed to the base view.
     */
    private void initView() {
        setReleaseWhenLossAudio(false);

        mSurfaceContainer = findViewById(R.id.surface_container);

        mCoverIv = findViewById(R.id.cover_iv);
        mSoundIv = findViewById(R.id.sound_iv);
        mEnterFullscreenIv = findViewById(R.id.enter_fullscreen_iv);
        mBannerLayout = findViewById(R.id.banner_layout);
        mBannerTitleTv = findViewById(R.id.banner_title_tv);
        mBannerSummaryTv = findViewById(R.id.banner_summary_tv);

        mTopLayout = findViewById(R.id.top_layout);
        mBackIv = findViewById(R.id.back_iv);
        mTitleTv = findViewById(R.id.title_tv);

        mBottomLayout = findViewById(R.id.bottom_layout);
        mCurrentTimeTv = findViewById(R.id.current_time_tv);
        mTotalTimeTv = findViewById(R.id.total_time_tv);
        mProgressSb = findViewById(R.id.progress_sb);
        mExitFullscreenIv = findViewById(R.id.exit_fullscreen_iv);

        mFullscreenCompleteLayout = findViewById(R.id.fullscreen_complete_layout);
        mFullscreenManualConsultationView = findViewById(R.id.fullscreen_manual_consultation_view);
        mFullscreenViewRankingView = findViewById(R.id.fullscreen_view_ranking_view);
        mFullscreenReplayTv = findViewById(R.id.fullscreen_replay_tv);
        mWechatTv = findViewById(R.id.wechat_tv);
        mWechatCircleTv = findViewById(R.id.wechat_circle_tv);
        mWeiboTv = findViewById(R.id.weibo_tv);
        mQQTv = findViewById(R.id.qq_tv);
        mQQZoneTv = findViewById(R.id.qq_zone_tv);

        mNormalCompleteLayout = findViewById(R.id.normal_complete_layout);
        mNormalManualConsultationView = findViewById(R.id.normal_manual_consultation_view);
        mNormalViewRankingView = findViewById(R.id.normal_view_ranking_view);
        mNormalReplayTv = findViewById(R.id.normal_replay_tv);
        mNormalShareTv = findViewById(R.id.normal_share_tv);

        mLoadingPb = findViewById(R.id.loading_pb);
        mFullscreenPlayIv = findViewById(R.id.fullscreen_play_iv);

        mProgressSb.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mBackIv.setOnClickListener(mOnClickListener);
        mSoundIv.setOnClickListener(mOnClickListener);
        mEnterFullscreenIv.setOnClickListener(mOnClickListener);
        mExitFullscreenIv.setOnClickListener(mOnClickListener);
        mFullscreenManualConsultationView.setOnClickListener(mOnClickListener);
        mNormalManualConsultationView.setOnClickListener(mOnClickListener);
        mFullscreenViewRankingView.setOnClickListener(mOnClickListener);
        mNormalViewRankingView.setOnClickListener(mOnClickListener);
        mFullscreenReplayTv.setOnClickListener(mOnClickListener);
        mNormalReplayTv.setOnClickListener(mOnClickListener);
        mNormalShareTv.setOnClickListener(mOnClickListener);
        mWechatTv.setOnClickListener(mOnClickListener);
        mWechatCircleTv.setOnClickListener(mOnClickListener);
        mWeiboTv.setOnClickListener(mOnClickListener);
        mQQTv.setOnClickListener(mOnClickListener);
        mQQZoneTv.setOnClickListener(mOnClickListener);
        mSurfaceContainer.setOnClickListener(mOnClickListener);
        mFullscreenPlayIv.setOnClickListener(mOnClickListener);

        // Inline playback starts muted, with the icon selected to match the click handler's rule;
        // setUiToFullScreen unmutes.
        mSoundIv.setSelected(true);
        GSYVideoManager.instance().setNeedMute(true);

        mVideoTimeHandler = new VideoTimeHandler(this);
    }

    /**
     * In fullscreen, a tap pauses a playing video, resumes a paused one, or toggles the bars in
     * NORMAL or buffering. Inline, a tap in any playing state enters fullscreen, and in NORMAL it
     * starts playback after any confirmation.
     */
    private void onSurfaceClick() {
        if (mIfCurrentIsFullscreen) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume(false);
            } else if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                // Showing the bars schedules their hide after CONTROL_VIEW_DISAPPEAR_TIME; hiding
                // them by hand cancels that pending hide.
                if (mBottomLayout.getVisibility() == VISIBLE) {
                    mTopLayout.setVisibility(GONE);
                    mBottomLayout.setVisibility(GONE);
                    mVideoTimeHandler.removeMessages(MSG_DISMISS_CONTROL_VIEW);
                } else {
                    mTopLayout.setVisibility(VISIBLE);
                    mBottomLayout.setVisibility(VISIBLE);
                    sendDismissControlViewMsg();
                }
            }
        } else {
            if (isInPlayingState()) {
                onEnterFullScreen();
            } else if (mCurrentState == CURRENT_STATE_NORMAL) {
                if (isShowNetConfirm()) {
                    showWifiDialog();
                } else {
                    startPlayLogic();
                }
            }
        }
    }

    /**
     * Every call queues a new message without checking for one already pending, so callers clear
     * old messages first to avoid duplicates.
     */
    private void sendDismissControlViewMsg() {
        Message message = Message.obtain();
        message.what = MSG_DISMISS_CONTROL_VIEW;
        mVideoTimeHandler.sendMessageDelayed(message, CONTROL_VIEW_DISAPPEAR_TIME);
    }

    private void sendPlayDurationMsg() {
        Message message = Message.obtain();
        message.what = MSG_PLAY_DURATION;
        mVideoTimeHandler.sendMessageDelayed(message, SECOND);
    }

    private void sendUpdateProgressViewMsg() {
        Message message = Message.obtain();
        message.what = MSG_UPDATE_PROGRESS;
        mVideoTimeHandler.sendMessageDelayed(message, SECOND);
    }

    /**
     * Fullscreen always plays with sound, and the icon is deselected to match. A finished or
     * failed video shows the fullscreen completion panel; any other state shows the bottom bar and
     * play button. The hide and progress timers start only in a playing state.
     */
    private void setUiToFullScreen() {
        mSoundIv.setSelected(false);
        mSoundIv.setVisibility(GONE);
        GSYVideoManager.instance().setNeedMute(false);
        mEnterFullscreenIv.setVisibility(GONE);
        mNormalCompleteLayout.setVisibility(GONE);
        mTopLayout.setVisibility(VISIBLE);
        mBannerLayout.setVisibility(GONE);
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR) {
            mFullscreenCompleteLayout.setVisibility(VISIBLE);
            mBottomLayout.setVisibility(GONE);
            mFullscreenPlayIv.setVisibility(GONE);
        } else {
            mFullscreenCompleteLayout.setVisibility(GONE);
            mBottomLayout.setVisibility(VISIBLE);
            mFullscreenPlayIv.setVisibility(VISIBLE);
            updateFullscreenPlayImage();
        }
        if (isInPlayingState()) {
            sendDismissControlViewMsg();
            sendUpdateProgressViewMsg();
        }
    }

    /**
     * Resumes a paused video, hides the fullscreen controls and shows either the inline completion
     * panel or the early banner. Only the progress and dismiss messages are removed; the duration
     * tick keeps counting.
     */
    private void setUiToNormalScreen() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
        mTopLayout.setVisibility(GONE);
        mBottomLayout.setVisibility(GONE);
        mFullscreenPlayIv.setVisibility(GONE);
        mFullscreenCompleteLayout.setVisibility(GONE);
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR) {
            mBannerLayout.setVisibility(GONE);
            mNormalCompleteLayout.setVisibility(VISIBLE);
        } else {
            long currentPosition = getCurrentPositionWhenPlaying();
            if (currentPosition > BANNER_DISAPPEAR_TIME) {
                mBannerLayout.setVisibility(GONE);
            } else {
                mBannerLayout.setVisibility(VISIBLE);
            }
            mNormalCompleteLayout.setVisibility(GONE);
        }
        // The sound and fullscreen icons are shown only in a playing state, with the sound icon
        // synced to the current mute flag.
        if (isInPlayingState()) {
            //判断当前流时候静音
            mSoundIv.setVisibility(VISIBLE);
            mSoundIv.setSelected(GSYVideoManager.instance().isNeedMute());
            mEnterFullscreenIv.setVisibility(VISIBLE);
        } else {
            mSoundIv.setVisibility(GONE);
            mEnterFullscreenIv.setVisibility(GONE);
        }
        mVideoTimeHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mVideoTimeHandler.removeMessages(MSG_DISMISS_CONTROL_VIEW);
    }

    private void updateFullscreenPlayImage() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mFullscreenPlayIv.setImageResource(R.drawable.icon_video_evaluation_pause);
        } else {
            mFullscreenPlayIv.setImageResource(R.drawable.icon_video_evaluation_play);
        }
    }

    /**
     * Sends the id, the counted seconds and whether playback reached its natural end.
     */
    private void uploadPlayRecord(String evaluationId, int playDuration, boolean isCompletePlay) {
        EvaluationApiClient.uploadPlayRecord(evaluationId, playDuration, isCompletePlay);
    }

    /**
     * Static, and holds the player through a WeakReference, so queued messages do not hold a
     * strong reference to the view; messages that arrive after the player is collected are
     * dropped.
     */
    private static class VideoTimeHandler extends Handler {
        private WeakReference<InsuranceVideoPlayer> mWeakReference;

        public VideoTimeHandler(InsuranceVideoPlayer videoPlayer) {
            mWeakReference = new WeakReference<>(videoPlayer);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            InsuranceVideoPlayer videoPlayer = mWeakReference.get();
            if (videoPlayer == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS_CONTROL_VIEW:
                    // Hides the controls only when the view is still fullscreen and playing, so a
                    // hide queued before a state change does nothing.
                    if (videoPlayer.isIfCurrentIsFullscreen() && videoPlayer.isInPlayingState()) {
                        videoPlayer.mTopLayout.setVisibility(GONE);
                        videoPlayer.mBottomLayout.setVisibility(GONE);
                        videoPlayer.mFullscreenPlayIv.setVisibility(GONE);
                    }
                    break;
                case MSG_UPDATE_PROGRESS:
                    videoPlayer.setProgressAndTime();
                    videoPlayer.sendUpdateProgressViewMsg();
                    break;
                // Adds one second and schedules the next tick; the count stops only when its
                // messages are removed.
                case MSG_PLAY_DURATION:
                    videoPlayer.mPlayDuration++;
                    videoPlayer.sendPlayDurationMsg();
                    break;
            }
        }
    }

    /**
     * Progress is the position as a percentage of the duration, and a duration of 0 is treated as
     * 1 to avoid dividing by zero. Example: position 30000 of 120000 ms gives 100 * 30000 / 120000
     * = 25. A position of 0 leaves the current-time text unchanged.
     */
    protected void setProgressAndTime(int secondaryProgress, boolean forceChange) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        mTotalTimeTv.setText(CommonUtil.stringForTime(duration));
        if (position > 0) {
            mCurrentTimeTv.setText(CommonUtil.stringForTime(position));
        }
        if (duration == 0) {
            duration = 1;
        }
        int primaryProgress = (int) (100 * position / duration);
        if (primaryProgress != 0 || forceChange) {
            mProgressSb.setProgress(primaryProgress);
        }
        // The manager's buffered percentage, when above 0, replaces the value passed in.
        if (getGSYVideoManager().getBufferedPercentage() > 0) {
            secondaryProgress = getGSYVideoManager().getBufferedPercentage();
        }
        // Values above 94 snap to 100: 95 becomes 100, while 94 stays 94.
        if (secondaryProgress > 94) {
            secondaryProgress = 100;
        }
        // A zero value, or a file played from cache, leaves the secondary progress unchanged.
        if (secondaryProgress != 0 && !getGSYVideoManager().isCacheFile()) {
            mProgressSb.setSecondaryProgress(secondaryProgress);
        }
        // Hiding the banner here lets the progress tick remove it once 10000 ms have passed.
        if (position > BANNER_DISAPPEAR_TIME) {
            mBannerLayout.setVisibility(GONE);
        }
    }

    /**
     * Requests the player hands to the host; onRequestOrientation passes ActivityInfo orientation
     * constants for the host to apply.
     */
    public interface OnActionCallback {
        void onRequestOrientation(int orientation);

        void onShare(SharePlatform sharePlatform);

        void onViewInsuranceRanking();

        void onManualConsultation();
    }

    /**
     * Share targets: the inline share button sends All, and the fullscreen completion panel sends
     * one platform per button.
     */
    public enum SharePlatform {
        Wechat,
        WechatCircle,
        Weibo,
        QQ,
        QQZone,
        All
    }

}
