/*
 * Video player for list items, built on StandardGSYVideoPlayer. It supplies its own layout, whose
 * cover image and duration text are exposed through getters, picks the start-button icon from the
 * playback state and ignores double taps. It also overrides resume, preparation and
 * auto-completion. Preparation hands the shared video manager to this player before preparing the
 * URL. Completion clears the keep-screen-on flag and reports to the callback.
 */
package com.brivavik.bizranking.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;

public class ListVideoPlayer extends StandardGSYVideoPlayer {

    private CImageView mCoverIv;
    private TextView mDurationTv;

    public ListVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListVideoPlayer(Context context) {
        super(context);
    }

    public ListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain cover_iv as a CImageView and duration_tv, which init looks up
        // after super.init.
        return R.layout.video_player_list;
    }

    @Override
    protected void changeUiToCompleteClear() {
        // On completion the start button stays visible and the thumbnail is hidden; the clear and
        // show variants behave the same here.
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
    public void onVideoResume(boolean seek) {
        // Resuming acts only from the paused state; in any other state only the
        // pause-before-prepared flag is cleared.
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                // With seek set, the saved position is restored before playback restarts. The
                // saved position is then reset to 0 so a later resume does not seek back to it.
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

    public CImageView getCoverImageView() {
        return mCoverIv;
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        // Saved positions are reset so the next play starts from the beginning.
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        // Outside fullscreen the manager's last listener is dropped.
        if (!mIfCurrentIsFullscreen)
            getGSYVideoManager().setLastListener(null);
        if (mContext instanceof Activity) {
            try {
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        releaseNetWorkState();

        // The callback fires only while this player is still the manager's current listener.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        mHadPlay = false;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverIv = (CImageView) findViewById(R.id.cover_iv);
        mDurationTv = (TextView) findViewById(R.id.duration_tv);
        // The thumbnail is shown only in the unset, normal or error state, so it covers the player
        // before playback.
        if (mThumbImageViewLayout != null  && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        // 不响应双击
    }

    @Override
    protected void startPrepare() {
        // The listener the manager holds before this call gets onCompletion first; this player
        // then replaces it and sets its own tag and play position.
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
            if (mContext instanceof Activity) {
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBackUpPlayingBufferState = -1;
        // A null header map is replaced by an empty one before the prepare call.
        getGSYVideoManager().prepare(mUrl, (mMapHeadData == null) ? new HashMap<String, String>() : mMapHeadData, mLooping, mSpeed, mCache, mCachePath, mOverrideExtension);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Icon by state: pause while playing, replay after auto-completion, play in every
            // other state.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.icon_video_evaluation_pause);
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                imageView.setImageResource(R.drawable.icon_video_evaluation_replay);
            } else {
                imageView.setImageResource(R.drawable.icon_video_evaluation_play);
            }
        }
    }

    public TextView getDurationTextView() {
        return mDurationTv;
    }
}
