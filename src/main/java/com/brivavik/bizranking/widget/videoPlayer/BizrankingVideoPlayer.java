/*
 * Adds a cover image, a duration label and the start button above the base player's video view.
 * The cover and label are hidden when playback starts and shown again when it ends. The show and
 * hide logic hooks into the base class's start and end callbacks.
 */
package com.brivavik.bizranking.widget.videoPlayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.Locale;

/**
 * 带封面和时长的视频播放器，封面和时长在播放时隐藏
 */
public class BizrankingVideoPlayer extends BaseVideoPlayer {

    private CImageView mCoverView;
    private TextView mDurationView;

    public BizrankingVideoPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public BizrankingVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Views stack in the order they are added: video first (from the base class), then cover, then
     * duration, and the start button last so it stays tappable on top.
     */
    private void initViews(Context context) {
        mCoverView = new CImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDurationView = new TextView(context);
        mDurationView.setTextColor(Color.WHITE);
        mDurationView.setTextSize(12);
        LayoutParams durationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        // The label sits 8 dp in from the bottom-right corner.
        durationParams.setMargins(0, 0, PlatformUtil.dip2px(8), PlatformUtil.dip2px(8));
        addView(mDurationView, durationParams);
        addStartButton();
    }

    public void setCover(String url) {
        mCoverView.setImage(url);
    }

    /**
     * @param duration 时长，单位秒；显示为分:秒，例如 75 显示为 01:15
     */
    public void setDuration(double duration) {
        // Rounds to whole seconds before splitting into minutes and seconds: 74.6 becomes 75,
        // shown as 01:15; 6000 shows as 100:00.
        int seconds = (int) Math.round(duration);
        mDurationView.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onPlayStart() {
        super.onPlayStart();
        mCoverView.setVisibility(View.GONE);
        mDurationView.setVisibility(View.GONE);
    }

    @Override
    protected void onPlayEnd() {
        super.onPlayEnd();
        // mCoverView is null until initViews has run, so an end event before then only restores
        // the start button.
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
            mDurationView.setVisibility(View.VISIBLE);
        }
    }
}
