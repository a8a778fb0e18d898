/*
 * Adapts the GSY standard video player for the ranking screen. It loads its own layout and exposes
 * that layout's cover and mute image views through getters, so callers can load a cover image and
 * wire up muting. It also redraws the start button with ranking-specific play and pause icons.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivavik.bizranking.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class RankingVideoPlayer extends StandardGSYVideoPlayer {
    private CImageView mCoverIv;
    private ImageView mMuteIv;

    public RankingVideoPlayer(Context context) {
        super(context);
    }

    public RankingVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CImageView getCoverImageView() {
        return mCoverIv;
    }

    public ImageView getMuteImageView() {
        return mMuteIv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_ranking;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverIv = findViewById(R.id.cover_iv);
        // The thumbnail container is forced visible only before playback (state -1 or normal) or
        // after an error. The null check covers a layout without that container.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        mMuteIv = findViewById(R.id.mute_iv);
    }

    @Override
    protected void updateStartImage() {
        // Shows the pause icon only while playing and the play icon in every other state; a start
        // button that is not an ImageView is left as is.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.icon_brand_ranking_video_pause);
            } else {
                imageView.setImageResource(R.drawable.icon_brand_ranking_video_play);
            }
        }
    }
}
