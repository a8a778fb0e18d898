/*
 * Adapts the GSY standard video player for search results. It uses its own layout, hides the
 * thumbnail and spinner while playing or complete, and adds a mute toggle whose selected state
 * means muted. That state goes to the manager from GSYVideoManager.instance() on every tap and
 * again in onPrepared, so a newly prepared video follows the button. startPrepare and
 * onVideoResume drive the manager directly. Completion resets the saved position to zero.
 */
package com.brivavik.bizranking.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivavik.bizranking.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;

public class SearchVideoPlayer extends StandardGSYVideoPlayer {
    private CImageView mCoverIv;
    private ImageView mMuteIv;

    public SearchVideoPlayer(Context context) {
        super(context);
    }

    public SearchVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Both completion states show the start button and hide the thumbnail. They then refresh the
     * icon, which shows play because the state is no longer playing.
     */
    @Override
    protected void changeUiToCompleteClear() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingClear() {
        setViewShowState(mStartButton, GONE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, GONE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, GONE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, GONE);
    }

    public CImageView getCoverImageView() {
        return mCoverIv;
    }

    public ImageView getMuteImageView() {
        return mMuteIv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_search;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverIv = findViewById(R.id.cover_iv);
        mMuteIv = findViewById(R.id.mute_iv);
        // The thumbnail is forced visible only before playback (state -1 or normal) or after an
        // error.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // Starts selected, so sound is off until the first tap. Each tap flips the selection and
        // passes the new value as the mute flag: selected true, tapped, becomes false and calls
        // setNeedMute(false), which turns sound on.
        mMuteIv.setSelected(true);
        mMuteIv.setOnClickListener(view -> {
            boolean selected = view.isSelected();
            view.setSelected(!selected);
            GSYVideoManager.instance().setNeedMute(!selected);
        });
    }

    @Override
    public void onAutoCompletion() {
        // Zeroing the saved change time and position makes the next start begin from the
        // beginning. The completion callback fires only when this player is the manager's current
        // listener.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onPrepared() {
        // Applies the toggle's state to the manager before delegating to the parent's prepared
        // handling.
        GSYVideoManager.instance().setNeedMute(mMuteIv.isSelected());
        super.onPrepared();
    }

    @Override
    public void onVideoResume(boolean seek) {
        // Acts only when paused. With seek set, it first jumps to the saved position, then starts
        // playback, marks the player playing and clears the position. An exception is printed and
        // leaves the state paused.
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
    protected void startPrepare() {
        // The manager's previous listener is told its playback completed before this player
        // replaces it as listener. Tag and position then identify this player to the manager.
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

        try {
            // Keeps the screen on while an Activity hosts the player; a failure here is only
            // printed and preparation continues.
            if (mContext instanceof Activity) {
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBackUpPlayingBufferState = -1;

        // An empty header map is passed when none is set. The preparing state is set only after
        // prepare has been requested.
        getGSYVideoManager().prepare(mUrl, (mMapHeadData == null) ? new HashMap<String, String>() : mMapHeadData, mLooping, mSpeed, mCache, mCachePath, mOverrideExtension);

        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.icon_video_evaluation_pause);
            } else {
                imageView.setImageResource(R.drawable.icon_video_evaluation_play);
            }
        }
    }

    /**
     * Left empty, so a double tap triggers nothing in this player.
     */
    @Override
    protected void touchDoubleUp(MotionEvent e) {

    }
}
