package com.brivavik.bizranking.widget.videoPlayer;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

/**
 * 视频播放器基类：点击开始按钮播放，同一时间只有一个播放器在播放
 * <p>
 * The video plays in a platform VideoView. Starting one player releases the one that played
 * before, and the static methods act on the player that plays now.
 */
public class BaseVideoPlayer extends FrameLayout {

    /**
     * 正在播放（或暂停中）的播放器
     */
    private static WeakReference<BaseVideoPlayer> sCurrentPlayer;

    protected VideoView mVideoView;
    protected ImageView mStartButton;
    protected String mUrl;
    /**
     * 创建时传入的屏幕类型，以及标题等附加数据
     */
    protected int mScreen;
    protected Object[] mObjects;

    public BaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(mp -> onPlayEnd());
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mVideoView.setTag(null);
            onPlayEnd();
            return true;
        });
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> {
            if (mVideoView.isPlaying()) {
                pausePlay();
            } else {
                startPlay();
            }
        });
        // Tapping the picture while it plays pauses it.
        mVideoView.setOnClickListener(v -> pausePlay());
    }

    /**
     * Subclasses add their own views above the video and then the start button on top.
     */
    protected void addStartButton() {
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 设置视频地址
     *
     * @param url     视频地址
     * @param screen  屏幕类型
     * @param objects 附加数据，第一个为标题
     */
    public void setUp(String url, int screen, Object... objects) {
        // A new address stops whatever this player played before.
        if (mUrl != null && !mUrl.equals(url)) {
            release();
        }
        this.mUrl = url;
        this.mScreen = screen;
        this.mObjects = objects;
    }

    public void startPlay() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        BaseVideoPlayer current = sCurrentPlayer == null ? null : sCurrentPlayer.get();
        if (current != null && current != this) {
            current.release();
        }
        sCurrentPlayer = new WeakReference<>(this);
        onPlayStart();
        if (mVideoView.getTag() == null) {
            mVideoView.setVideoURI(Uri.parse(mUrl));
            mVideoView.setTag(mUrl);
        }
        mVideoView.start();
    }

    public void pausePlay() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mStartButton.setVisibility(View.VISIBLE);
    }

    /**
     * Stops playing and shows the cover again.
     */
    public void release() {
        mVideoView.stopPlayback();
        mVideoView.setTag(null);
        onPlayEnd();
        if (sCurrentPlayer != null && sCurrentPlayer.get() == this) {
            sCurrentPlayer = null;
        }
    }

    protected void onPlayStart() {
        mStartButton.setVisibility(View.GONE);
    }

    protected void onPlayEnd() {
        mStartButton.setVisibility(View.VISIBLE);
    }

    /**
     * 返回键处理。播放器不占全屏，返回键总是交给页面处理
     *
     * @return 播放器是否处理了返回键
     */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        BaseVideoPlayer current = sCurrentPlayer == null ? null : sCurrentPlayer.get();
        if (current != null) {
            current.release();
        }
    }

    /**
     * 列表滚动时调用：正在播放的视频滚出屏幕后停止播放
     */
    public static void onScroll() {
        BaseVideoPlayer current = sCurrentPlayer == null ? null : sCurrentPlayer.get();
        if (current != null && !current.getLocalVisibleRect(new Rect())) {
            current.release();
        }
    }
}
