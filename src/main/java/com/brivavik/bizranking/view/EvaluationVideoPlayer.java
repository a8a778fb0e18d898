/*
 * A video player view built on GSYVideoPlayer's standard player adds a cover image, a share
 * button, a horizontal list of video points with tick marks drawn over the progress area, and a
 * no-Wi-Fi prompt before playback. Fullscreen is done in place: the view saves its own size,
 * switches its layout params to MATCH_PARENT and hides the system bars, then restores the saved
 * size on exit. The changeUiTo* overrides set which containers show in each playback state, and
 * mChangeUiByClick keeps the bottom bar hidden during playback until the user taps or drags the
 * seek bar. Call setVideoAspectRatio before entering fullscreen, because the margins depend on
 * isLandscapeVideo.
 */
package com.brivavik.bizranking.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.VideoPointRecyclerAdapter;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.KolRankingVideoPointView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.List;

public class EvaluationVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Width-to-height ratio from setVideoAspectRatio; it stays 0 until set, so isLandscapeVideo
     * returns false and fullscreen uses the portrait margins.
     */
    private float mAspectRatio;
    /**
     * Backdrop behind the bottom controls; every state override shows or hides it together with
     * mBottomContainer.
     */
    private View mBottomBgView;
    private ImageView mShareIv;
    /**
     * Horizontal list of video points; tapping an item seeks the video to that point.
     */
    private RecyclerView mVideoPointRv;
    private VideoPointRecyclerAdapter mVideoPointAdapter;
    /**
     * Overlay where setVideoPoints adds one small tick view per point, placed along its width by
     * the point's timing.
     */
    private ConstraintLayout mVideoPointLayout;
    /**
     * True once the user has tapped the player or started dragging the seek bar; only
     * changeUiToNormal clears it. While it is false, the playing and buffering "show" states keep
     * the bottom controls hidden.
     */
    protected boolean mChangeUiByClick;
    /**
     * Prompt shown by autoPlayWithWifi instead of the start button when the device is not on
     * Wi-Fi.
     */
    private LinearLayout mNoWifiLayout;
    private TextView mNoWifiTitleTv, mNoWifiPlayTv;
    private CImageView mCoverIv;

    public EvaluationVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EvaluationVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluationVideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mShareIv = findViewById(R.id.share_iv);
        mCoverIv = findViewById(R.id.cover_iv);
        // Shows the thumbnail only before playback has begun or after an error; -1 is checked
        // alongside the named idle states.
        if (mThumbImageViewLayout != null &&
                ((mCurrentState == -1)
                        || (mCurrentState == CURRENT_STATE_NORMAL)
                        || (mCurrentState == CURRENT_STATE_ERROR))) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        mBottomBgView = findViewById(R.id.bottom_bg_view);
        mVideoPointRv = findViewById(R.id.video_point_rv);
        mVideoPointAdapter = new VideoPointRecyclerAdapter();
        mVideoPointRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The value the adapter reports is multiplied by 1000 before seeking, so 12 seeks to
        // 12000. mCurrentPosition is set first, and updateSeekView then refreshes the bars and
        // time labels at once instead of waiting for the progress timer.
        mVideoPointAdapter.setItemClickListener(position -> {
            mCurrentPosition = position * 1000L;
            seekTo(mCurrentPosition);
            updateSeekView();
        });
        mVideoPointRv.setAdapter(mVideoPointAdapter);
        mVideoPointLayout = findViewById(R.id.video_point_layout);
        mNoWifiLayout = findViewById(R.id.no_wifi_layout);
        mNoWifiTitleTv = findViewById(R.id.no_wifi_title_tv);
        mNoWifiPlayTv = findViewById(R.id.no_wifi_play_tv);
        // While a finger is on the point list, the auto-hide timer is stopped so the controls
        // don't vanish mid-scroll, and it restarts on lift or cancel. Returning false lets the
        // RecyclerView keep its normal scrolling.
        mVideoPointRv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelDismissControlViewTimer();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        startDismissControlViewTimer();
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_evaluation;
    }

    /**
     * Hides the status and navigation bars in immersive-sticky mode, so swiping shows them only
     * briefly. The context must be an Activity or the cast throws.
     */
    private void hideSystemUI(Context context) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onBackFullscreen() {
        if (!isIfCurrentIsFullscreen()) {
            return;
        }
        CommonUtil.showSupportActionBar(getContext(), true, true);
        showSystemUI(getContext());
        setIfCurrentIsFullscreen(false);
        getFullscreenButton().setImageResource(getEnlargeImageRes());
        mTitleTextView.setVisibility(View.INVISIBLE);
        mBottomProgressBar.setVisibility(View.GONE);
        // The parent must supply MarginLayoutParams for this cast. The top margin goes back to the
        // status bar height and the size to the width and height saved on entry.
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(getContext());
        layoutParams.width = mListItemSize[0];
        layoutParams.height = mListItemSize[1];
        setLayoutParams(layoutParams);
        // Clears the inset margins that fullscreen added to the top and bottom control bars.
        MarginLayoutParams topContainerLayoutParams = (MarginLayoutParams) mTopContainer.getLayoutParams();
        topContainerLayoutParams.setMargins(0, 0, 0, 0);
        mTopContainer.setLayoutParams(topContainerLayoutParams);
        MarginLayoutParams bottomContainerLayoutParams = (MarginLayoutParams) mBottomContainer.getLayoutParams();
        bottomContainerLayoutParams.setMargins(0, 0, 0, 0);
        mBottomContainer.setLayoutParams(bottomContainerLayoutParams);
        // The callback fires only after the layout is restored, so listeners see the normal-size
        // view.
        if (mVideoAllCallBack != null) {
            Debuger.printfError("onQuitFullscreen");
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /**
     * Keeps layout-fullscreen and stable flags but drops the hide flags, so the bars reappear
     * while content stays laid out behind the status bar; that is why onBackFullscreen restores a
     * top margin equal to its height.
     */
    private void showSystemUI(Context context) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (isIfCurrentIsFullscreen()) {
            return this;
        }
        CommonUtil.hideSupportActionBar(getContext(), actionBar, statusBar);
        hideSystemUI(getContext());
        // Captures the current width and height before the layout params change, so
        // onBackFullscreen can restore them exactly.
        mListItemSize = new int[2];
        mListItemSize[0] = getWidth();
        mListItemSize[1] = getHeight();
        setIfCurrentIsFullscreen(true);
        getFullscreenButton().setImageResource(getShrinkImageRes());
        mTitleTextView.setVisibility(View.VISIBLE);
        mBottomProgressBar.setVisibility(View.GONE);
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();

        layoutParams.topMargin = 0;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        // The bars are hidden, so the control rows get their own insets. For example, with a
        // status bar of 72 px and 16 dp and 12 dp equal to 48 px and 36 px, a landscape video gets
        // top-bar margins of 24 left, 36 top and 24 right (8 dp). Portrait puts the whole 72 px on
        // top. Math.max stops a short status bar from giving negative margins.
        int statusHeight = PlatformUtil.getStatusBarHeight(getContext());
        MarginLayoutParams topContainerLayoutParams = (MarginLayoutParams) mTopContainer.getLayoutParams();
        if (isLandscapeVideo()) {
            topContainerLayoutParams.setMargins(Math.max(statusHeight - PlatformUtil.dip2px(16), 0),
                    Math.max(statusHeight - PlatformUtil.dip2px(12), 0),
                    PlatformUtil.dip2px(8), 0);
        } else {
            topContainerLayoutParams.setMargins(0, statusHeight, 0, 0);
        }
        mTopContainer.setLayoutParams(topContainerLayoutParams);
        MarginLayoutParams bottomContainerLayoutParams = (MarginLayoutParams) mBottomContainer.getLayoutParams();
        // Landscape shifts the bottom bar inward by the status height less 12 dp and lifts it 4
        // dp; portrait only lifts it 12 dp.
        if (isLandscapeVideo()) {
            bottomContainerLayoutParams.setMargins(Math.max(statusHeight - PlatformUtil.dip2px(12), 0), 0, 0, PlatformUtil.dip2px(4));
        } else {
            bottomContainerLayoutParams.setMargins(0, 0, 0, PlatformUtil.dip2px(12));
        }
        mBottomContainer.setLayoutParams(bottomContainerLayoutParams);
        if (mVideoAllCallBack != null) {
            Debuger.printfError("onEnterFullscreen");
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, this);
        }
        return this;
    }

    @Override
    protected void touchSurfaceUp() {

    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        mChangeUiByClick = true;
        super.onClickUiToggle(e);
    }

    @Override
    protected void changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear");
        if (mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, INVISIBLE);
        } else {
            setViewShowState(mTopContainer, VISIBLE);
        }
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomBgView, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mBottomBgView, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToNormal() {
        // The backdrop is hidden on top of the base reset, and the click flag is cleared so the
        // next playback starts with its bottom bar hidden.
        super.changeUiToNormal();
        setViewShowState(mBottomBgView, INVISIBLE);
        mChangeUiByClick = false;
    }

    @Override
    protected void changeUiToPauseClear() {
        // As in the other "clear" states, the top bar and slim bottom progress bar stay visible
        // outside fullscreen and are hidden only in fullscreen.
        super.changeUiToPauseClear();
        setViewShowState(mBottomBgView, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
        } else {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomProgressBar, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mBottomBgView, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        Debuger.printfLog("changeUiToPlayingBufferingClear");
        if (mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
        } else {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomProgressBar, VISIBLE);
        }
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomBgView, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");
        setViewShowState(mTopContainer, VISIBLE);
        // The bottom bar shows during buffering only after the user has tapped or sought.
        if (!mChangeUiByClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mBottomBgView, INVISIBLE);
        } else {
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mBottomBgView, VISIBLE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(mBottomBgView, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
        } else {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomProgressBar, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // The backdrop is first shown with the controls. If the user has not interacted, it is
        // hidden again along with the bottom bar and start button, so this order must stay.
        setViewShowState(mBottomBgView, VISIBLE);
        if (!mChangeUiByClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mBottomBgView, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPrepareingClear() {
        Debuger.printfLog("changeUiToPrepareingClear");
        if (mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, INVISIBLE);
        } else {
            setViewShowState(mTopContainer, VISIBLE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomBgView, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomBgView, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    @Override
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + getResources().getString(R.string.no_url));
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (isShowNetConfirm()) {
                showWifiDialog();
                return;
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            // Exceptions from pausing are printed and swallowed, so the state still moves to PAUSE
            // even if the media player fails.
            try {
                onVideoPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickStopFullscreen");
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    Debuger.printfLog("onClickStop");
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickResumeFullscreen");
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    Debuger.printfLog("onClickResume");
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            // If playback was never actually started and no start-after-prepare is pending, one is
            // requested before calling start.
            if (!mHadPlay && !mStartAfterPrepared) {
                startAfterPrepared();
            }
            try {
                getGSYVideoManager().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            // Restarts after completion. loopSetProgressAndTime runs before the state becomes
            // PLAYING and the progress timer starts.
            try {
                getGSYVideoManager().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loopSetProgressAndTime();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mChangeUiByClick = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    protected void hideAllWidget() {
        if (mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
        } else {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomProgressBar, VISIBLE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomBgView, INVISIBLE);
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.icon_video_evaluation_pause);
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                imageView.setImageResource(R.drawable.icon_video_evaluation_replay);
            } else {
                imageView.setImageResource(R.drawable.icon_video_evaluation_play);
            }
        }
    }

    @Override
    protected void touchSurfaceDown(float x, float y) {

    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {

    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {

    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;

        if ((state == CURRENT_STATE_NORMAL && isCurrentMediaListener()) || state == CURRENT_STATE_ERROR) {
            mHadPrepared = false;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                if (isCurrentMediaListener()) {
                    cancelProgressTimer();
                    // Only the player the manager is currently serving releases the shared media
                    // player and abandons audio focus, so a second player going idle does not stop
                    // the active one.
                    getGSYVideoManager().releaseMediaPlayer();
                    releasePauseCover();
                    mBufferPoint = 0;
                    mSaveChangeViewTIme = 0;
                    if (mAudioManager != null) {
                        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
                    }
                }
                releaseNetWorkState();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PLAYING:
                if (isCurrentMediaListener()) {
                    startProgressTimer();
                }
                break;
            // PAUSE starts the progress timer even when this player is not the current listener,
            // unlike PLAYING.
            case CURRENT_STATE_PAUSE:
                startProgressTimer();
                break;
            case CURRENT_STATE_ERROR:
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer();
                }
                break;
            // At completion the timer stops, and both bars and the time label are set straight to
            // their end values instead of the last tick's, for example 01:30 for a 90-second
            // video.
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(100);
                }
                break;
        }
        resolveUIState(state);
        if (mGsyStateUiListener != null) {
            mGsyStateUiListener.onStateChanged(state);
        }
    }

    /**
     * Recomputes the progress bars, buffer level and time labels from the current playback
     * position right after a seek, and forwards them to the progress listener. For example,
     * position 30000 and duration 120000 give 25; a duration of 0 is treated as 1 to avoid
     * dividing by zero.
     */
    private void updateSeekView() {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
        mProgressBar.setProgress(progress);
        mBottomProgressBar.setProgress(progress);
        // A negative buffered percentage is clamped to 0 before it is shown or reported.
        long secProgress = getGSYVideoManager().getBufferedPercentage();
        if (secProgress < 0) {
            secProgress = 0;
        }
        setSecondaryProgress(secProgress);
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, position, duration);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (isIfCurrentIsFullscreen()) {
                Debuger.printfLog("onClickSeekbarFullscreen");
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                Debuger.printfLog("onClickSeekbar");
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        if (getGSYVideoManager() != null && mHadPlay) {
            try {
                // Maps the 0–100 seek bar to a time and keeps it at least one second before the
                // end. For example, progress 100 with a 60000 duration gives 60000, which is
                // capped to 59000, so dragging to the end does not finish the video at once.
                long time = seekBar.getProgress() * getDuration() / 100;
                time = Math.min(time, getDuration() - 1000);
                getGSYVideoManager().seekTo(time);
                mCurrentPosition = time;
            } catch (Exception e) {
                Debuger.printfWarning(e.toString());
            }
        }
        // Dropping the seek thumb after the video has finished starts playback again from the new
        // position.
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            updateStartImage();
        }
        updateSeekView();
        mHadSeekTouch = false;
    }

    /**
     * mShareIv comes from init, so this must be called after construction; a later call replaces
     * the previous listener.
     */
    public void setOnVideoShareClickListener(OnClickListener listener) {
        mShareIv.setOnClickListener(listener);
    }

    public void setVideoAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public boolean isLandscapeVideo() {
        return mAspectRatio > 1;
    }

    /**
     * Loads the cover image through the project's image view; the loading itself is not done here.
     */
    public void setVideoCover(String imageUrl, ImageLoader.ImageScale imageScale) {
        mCoverIv.setImage(imageUrl, imageScale);
    }

    /**
     * Fills the point list and draws one 4×3 dp tick per point over the progress area. A null or
     * empty list returns without changing anything, so markers from an earlier call stay. Ticks
     * are added inside post so the overlay has a measured width. For example, timing 30 with
     * duration 120 on a 400 px overlay puts the tick's start margin at 100 px.
     */
    public void setVideoPoints(List<KolRankingVideoPointView> points, double duration) {
        if (points != null && points.size() > 0) {
            mVideoPointRv.setVisibility(VISIBLE);
            mVideoPointAdapter.setData(points);
            mVideoPointLayout.setVisibility(VISIBLE);
            // Clears ticks from any earlier call before the new ones are added, so calling again
            // does not stack duplicate markers.
            mVideoPointLayout.removeAllViews();
            mVideoPointLayout.post(() -> {
                for (int i = 0; i < points.size(); i++) {
                    View pointView = new View(getContext());
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(PlatformUtil.dip2px(4), PlatformUtil.dip2px(3));
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.setMarginStart((int) (points.get(i).getTiming() / duration * mVideoPointLayout.getWidth()));
                    pointView.setLayoutParams(params);
                    pointView.setBackgroundResource(R.drawable.shape_round_rect_white_700_bg_radius_one_and_a_half);
                    mVideoPointLayout.addView(pointView);
                }
            });
        }
    }

    /**
     * Returns whatever selected index the adapter currently holds.
     */
    public int getVideoPointSelectedPosition() {
        return mVideoPointAdapter.getSelectedIndex();
    }

    /**
     * Marks a point as selected and scrolls the list so it sits in the horizontal center. It is
     * ignored while the list has no items.
     */
    public void setVideoPointSelected(int selectedIndex) {
        if (mVideoPointAdapter.getItemCount() > 0) {
            mVideoPointAdapter.setSelectedIndex(selectedIndex);
            ViewUtils.scrollToPositionWithHorizontalCenter(mVideoPointRv, selectedIndex, true);
        }
    }

    /**
     * On Wi-Fi, playback starts at once. Otherwise the no-Wi-Fi prompt replaces the start button,
     * and only tapping its play text hides the prompt and starts playback. Each call sets that
     * click listener again, replacing the old one.
     */
    public void autoPlayWithWifi() {
        if (PlatformUtil.isWifiNetWork()) {
            mNoWifiLayout.setVisibility(GONE);
            mStartButton.setVisibility(VISIBLE);
            startPlayLogic();
        } else {
            mNoWifiLayout.setVisibility(VISIBLE);
            mStartButton.setVisibility(GONE);
            mNoWifiPlayTv.setOnClickListener(v -> {
                mNoWifiLayout.setVisibility(GONE);
                mStartButton.setVisibility(VISIBLE);
                startPlayLogic();
            });
        }
    }

    /**
     * Formats the given size into the no-Wi-Fi title using the string resource's format.
     */
    public void setVideoSize(int size) {
        mNoWifiTitleTv.setText(getContext().getString(R.string.video_no_wifi_title_format, size));
    }

    /**
     * Enters fullscreen with both the action bar and the status bar hidden.
     */
    public void startWindowFullscreen() {
        startWindowFullscreen(getContext(), true, true);
    }
}
