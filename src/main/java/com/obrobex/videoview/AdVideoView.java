/*
 * Plays a video ad inside a VideoView. It uses a cached .mp4 when one exists; otherwise it streams
 * the ad's URL while a background download fills that cache for the next call. It also reports
 * impression, mid-point, end and click tracking URLs from background threads. play() picks the
 * source and calls init(), which builds the overlay buttons once and registers this view as the
 * prepared, completion, error and touch listener. onPrepared arms the timers, and a main-thread
 * Handler runs the skip countdown, the deferred mid-point and end tracking, and the pause
 * bookkeeping. setIntentActivity must be called before any path that moves on to the next
 * activity.
 */
package com.obrobex.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.readystatesoftware.viewbadger.BadgeView;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义VideoView，继承VideoView
 */
@SuppressLint("HandlerLeak")
public class AdVideoView extends VideoView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
    private static final int REMAINING_TIME_TEXT_SIZE = 14;     // 剩余时间文字大小
    private static final int VOLUME_TEXT_SIZE = 0;              // 开关声音文字大小
    /**
     * onClick compares a clicked view's id against these two values, which makeSkipView and
     * makeVolumeView assign with setId.
     */
    private static final int ID_SKIP_VIEW = 0;                  // 跳过按钮ID
    private static final int ID_QUIET_VIEW = 1;                 // 静音按钮ID
    public Activity mActivity;                                  // 跳转界面
    public Class<?> toActivity;                                 // 下一个跳转界面
    private static final long DELAY_TIME = 1000;                // 延迟时间
    private AdResValue mAdResValue;
    private GestureDetector mGesture;
    private BadgeView mSkipView;                                        // 跳过按钮
    private BadgeView mVolumeView;                                     // 开关声音按钮
    private Drawable background;
    private MediaPlayer mediaPlayer;
    private AdVideoViewProgressBar mProgressBar;
    /**
     * All three flags start true. Each tracking task clears its own flag after a full run, so it
     * reports once per playback, and stopPlayback sets all three back to true.
     */
    private boolean isMonitorStart = true;    // 监播Key，是否需要播放监播
    private boolean isMonitorEnd = true;    // 监播Key，是否需要播放完成监播
    private boolean isMonitorMiddle = true;    // 监播Key，是否需要播放中途监播
    private static final int REFRESH = 0;
    private static final int PAUSE = 1;
    private static final int MIDDLE = 2;
    private static final int COMPLETION = 3;
    private static final int SHOW_BACKGROUND = 100;
    private static final int SHOW_SKIP_VIEW = 200;      // 显示跳过按钮
    private static final float VOLUME_OFF = 0.0f;
    private static final float VOLUME_ON = 1.0f;
    /**
     * Holds the thread running the mid-point task so a PAUSE message can interrupt it. While it is
     * null, PAUSE records no position at all.
     */
    private Thread threadMiddle = null;
    /**
     * 0 means a fresh start. A non-zero value, captured on pause, makes onPrepared seek back to it
     * instead of firing start tracking again.
     */
    private int msec;                           // 中断点
    private Context mContext;
    /**
     * 0 opens the link in WebViewActivity, 1 hands it to an ACTION_VIEW intent, and any other
     * value makes taps do nothing.
     */
    private int mJumpStyle = 0;                 // 跳转方式
    private boolean isQuiet = true;             // 是否为静音
    private boolean isFirst = true;             // Loading 以及 shipView只能加载一次。
    /**
     * Static, so every instance shares it. With a core size of 1 and a queue bounded at 128, tasks
     * run one after another on a single thread. Extra threads, up to 5, start only once the queue
     * is full; beyond that, submissions are rejected with the default policy's exception.
     */
    private static ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 5, 10L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));

    public AdVideoView(Context context) {
        this(context, null);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // This colour covers the video surface until onInfo reports that rendering has started and
        // makes it transparent.
        setBackgroundColor(getResources().getColor(R.color.ad_video_view_bg_color));
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyleAttr, String s) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setBackgroundColor(getResources().getColor(R.color.ad_video_view_bg_color));
    }

    // 按钮的后缀文字
    private String calculateRemainingTime() {
        // Integer division truncates. For example, a 15000 ms video at position 3400 gives 11600 /
        // 1000 = 11 seconds shown.
        long secondsLeft = (getDuration() - getCurrentPosition()) / 1000;
        return "<font color=\"" + "#fea467" + "\">" + secondsLeft + "</font> 跳过";
    }

    // 静音处理
    private void configVolume() {
        // Before onPrepared, mediaPlayer is still null and setVolume does nothing. onPrepared
        // calls this again, so the chosen state takes effect once the player exists.
        if (isQuiet) {
            setVolume(mediaPlayer, VOLUME_OFF, VOLUME_OFF);
        } else {
            setVolume(mediaPlayer, VOLUME_ON, VOLUME_ON);
        }
        refreshQuietView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(AdResValue adResValue) {
        // Badges are built even when adResValue is null, and then the skip button is the one made.
        // Listeners are registered only when a resource is given.
        mAdResValue = adResValue;
        makeBadgeView();
        if (this.mAdResValue != null) {
            setOnPreparedListener(this);
            setOnCompletionListener(this);
            setOnErrorListener(this);

            setOnTouchListener(this);
        }
    }

    /**
     * Needs setIntentActivity to have set both mActivity and toActivity. Finishing mActivity takes
     * the ad screen off the back stack.
     */
    private void jump2NextActivity() {
        Intent it = new Intent(mActivity, toActivity);
        mContext.startActivity(it);
        mActivity.finish();
    }

    private void makeBadgeView() {
        if (isFirst) {
            // Peacock ads, or a call without a resource, get the skip countdown. Other ads get the
            // loading spinner instead. Every ad gets the volume toggle.
            if (mAdResValue == null || mAdResValue.isPeacock()) {
                makeSkipView();
            } else {
                makeLoadingView();
            }
            makeVolumeView();
            isFirst = false;
        }
    }

    /**
     * 制作读条
     */
    private void makeLoadingView() {
        // Puts a new FrameLayout at this view's index in its parent and re-adds this view inside
        // it, so the progress bar can sit on top. This needs a ViewGroup parent and existing
        // layout params, so play() must run after the view is placed in a layout.
        ViewParent parent = getParent();
        FrameLayout frameLayout = new FrameLayout(mContext);
        ViewGroup parentView = (ViewGroup) parent;
        int position = parentView.indexOfChild(this);
        parentView.removeView(this);
        parentView.addView(frameLayout, position);

        // Both children share this one params object, built from the video view's own width and
        // height, so the spinner covers the same centred area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout
                .LayoutParams(getLayoutParams().width, getLayoutParams().height);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(this, layoutParams);
        mProgressBar = new AdVideoViewProgressBar(mContext);
        frameLayout.addView(mProgressBar, layoutParams);
        parentView.invalidate();
    }

    /**
     * 制作跳过按钮
     */
    private void makeSkipView() {
        mSkipView = new BadgeView(mContext, this);
        mSkipView.setId(ID_SKIP_VIEW);
        // The first REFRESH fills in the countdown one second after creation, and handleMessage
        // then reschedules it every DELAY_TIME. The button appears at that same moment through
        // SHOW_SKIP_VIEW.
        handler.sendEmptyMessageDelayed(REFRESH, 1000);
        handler.sendEmptyMessageDelayed(SHOW_SKIP_VIEW, 1000);
        mSkipView.setBackgroundResource(R.drawable.skip_view);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setTextSize(REMAINING_TIME_TEXT_SIZE);
        mSkipView.setGravity(Gravity.CENTER);
        mSkipView.setOnClickListener(this);
    }

    /**
     * 制作开关声音按钮
     */
    private void makeVolumeView() {
        mVolumeView = new BadgeView(mContext, this);
        mVolumeView.setId(ID_QUIET_VIEW);
        // A text size of zero leaves only the background icon chosen by refreshQuietView visible.
        mVolumeView.setTextSize(VOLUME_TEXT_SIZE);
        mVolumeView.setGravity(Gravity.CENTER);
        mVolumeView.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
        // Shown at once, unlike the skip button, which waits one second for its first countdown
        // text.
        mVolumeView.show();
        mVolumeView.setOnClickListener(this);
    }

    /**
     * Called when the cached file exists. start() before preparation is held by VideoView as the
     * target state until the player is ready.
     */
    private boolean playLocalFile(File objectVideo, AdResValue adResValue, int jumpStyle) {
        // 设置视频
        init(adResValue);
        setVideoPath(objectVideo.getPath());
        start();
        // 设置跳转方式
        setJumpStyle(jumpStyle);

        return true;
    }

    private boolean playOnlineFile(final File objectVideo, final AdResValue adResValue, int jumpStyle) {
        // On a weak network or with an empty URL, nothing happens. Every path returns false, so
        // play() returns true only for cached playback.
        if (!SwoAdvertisement.isWeakNetwork()) {
            if (!TextUtils.isEmpty(adResValue.getVideoUrl())) {
                init(adResValue);
                // Peacock ads are not streamed. On a first run only the download happens, and a
                // later play() finds the file and plays it from cache.
                if (!mAdResValue.isPeacock()) {
                    // 设置视频
                    Uri uri = Uri.parse(adResValue.getVideoUrl());
                    setVideoURI(uri);
                    start();
                }
                // 设置跳转方式
                setJumpStyle(jumpStyle);
                // 开启异步下载视频文件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SwoRequstClient.downLoadVideo(adResValue.getVideoUrl(), objectVideo);
                    }
                }).start();
                // Fetches the background image on the executor; the result is applied later
                // through SHOW_BACKGROUND.
                mExecutor.execute(mShowBackgroundTask);
            }
        }
        return false;
    }

    private void refreshQuietView() {
        if (mVolumeView != null) {
            if (isQuiet) {
                mVolumeView.setBackgroundResource(R.drawable.ic_nosound);
            } else {
                mVolumeView.setBackgroundResource(R.drawable.ic_sound);
            }
        }
    }

    // 跳过按钮的文字展示
    private void refreshSkipView() {
        // Html.fromHtml(String) is deprecated from Android N, so newer devices pass
        // FROM_HTML_MODE_LEGACY for the same parsing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mSkipView.setText(Html.fromHtml(calculateRemainingTime()));

        } else {
            mSkipView.setText(Html.fromHtml(calculateRemainingTime(),
                    Html.FROM_HTML_MODE_LEGACY));
        }
    }

    // 最后播放重置监播状态
    private void resetStatus() {
        isMonitorStart = true;
        isMonitorEnd = true;
        isMonitorMiddle = true;
    }

    /**
     * 点击监测
     */
    private void setAdClickMonitor() {
        if (mAdResValue != null) {
            if (!TextUtils.isEmpty(mAdResValue.getClickMonitorUrl())) {
                mExecutor.execute(mAdClickMonitorTask);
            }
        }
    }

    /**
     * 播放到最后的监播
     */
    private void setAdMonitorEnd() {
        // isMonitorEnd stays true until the end task has run, so both the completion callback and
        // the COMPLETION timer can queue it. The flag inside the task then limits reporting to one
        // run.
        if (isMonitorEnd && mAdResValue != null) {
            if (mAdResValue.getAdMonitorValues() != null) {
                mExecutor.execute(mAdMonitorEndTask);
            }
        }
    }

    /**
     * 播放到途中的监播
     */
    private void setAdMonitorMid() {
        if (isMonitorMiddle && mAdResValue != null) {
            if (mAdResValue.getAdMonitorValues() != null) {
                // A fresh thread each time, kept in threadMiddle so that PAUSE can interrupt it.
                threadMiddle = null;
                threadMiddle = new Thread(mAdMonitorMidTask);
                threadMiddle.start();
            }
        }
    }

    /**
     * 开始监测
     */
    private void setAdMonitorStart() {
        if (isMonitorStart && mAdResValue != null) {
            if (mAdResValue.getAdMonitorValues() != null) {
                mExecutor.execute(mAdMonitorStartTask);
            }
        }

    }

    private void setOnCompletionListener(int position) {
        // The delay is the ad's duration converted from seconds to milliseconds, minus the current
        // position. A 15 s ad prepared at position 0 schedules COMPLETION after 15000 ms. This
        // timer serves looping information-flow ads, for which the player does not report
        // completion.
        handler.sendEmptyMessageDelayed(COMPLETION, mAdResValue.getVideoDuration() * 1000 - position);
    }

    private void setOnMidListener(int position) {
        // The delay is half the duration in milliseconds minus the position. A 15 s ad at 4000 ms
        // fires MIDDLE after 7500 - 4000 = 3500 ms. Handler clamps a negative delay to zero, so a
        // position past half-way fires at once.
        handler.sendEmptyMessageDelayed(MIDDLE, mAdResValue.getVideoDuration() * 500 - position);
    }

    /**
     * 静音
     */
    private void setVolume(MediaPlayer mPlayer, float leftVolume, float rightVolume) {
        // 播放器尚未准备好时跳过，准备完毕后会重新设置音量
        if (mPlayer == null) {
            return;
        }
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    protected Class<?> get2Activity() {
        return toActivity;
    }

    // 获取当前的播放时间，单位为毫秒
    @Override
    public int getCurrentPosition() {
        return super.getCurrentPosition();
    }

    protected int getJumpStyle() {
        return mJumpStyle;
    }

    protected Activity getMActivity() {
        return mActivity;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is bound to the looper of the thread that created the view, so badge and
            // background updates run on the UI thread.
            switch (msg.what) {
                case REFRESH:               // 刷新Text
                    refreshSkipView();
                    sendEmptyMessageDelayed(REFRESH, DELAY_TIME);
                    break;
                case PAUSE:                 // 暂停视频
                    // msec is captured only once mid-point tracking has started. A pause before
                    // that leaves msec at 0, so onPrepared treats the next preparation as a fresh
                    // start.
                    if (threadMiddle != null) {
                        try {
                            // getCurrentPosition throws IllegalStateException when the player has
                            // been released; msec then keeps its previous value.
                            msec = mediaPlayer.getCurrentPosition();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        threadMiddle.interrupt();
                    }
                    break;
                case MIDDLE:                // 监播
                    setAdMonitorMid();
                    break;
                case COMPLETION:
                    setAdMonitorEnd();
                    break;
                case SHOW_BACKGROUND:       // 显示背景
                    setBackgroundDrawable(background);
                    break;
                case SHOW_SKIP_VIEW:        // 显示跳过按钮
                    mSkipView.show();
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable mAdClickMonitorTask = new Runnable() {
        @Override
        public void run() {
            SwoRequstClient.get(mAdResValue.getClickMonitorUrl());
        }
    };

    // 监播，用于监播开始的时候
    private Runnable mAdMonitorStartTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(mAdResValue.getShowMonitorUrl())) {
                    SwoRequstClient.get(mAdResValue.getShowMonitorUrl());
                }
                for (int i = 0; i < mAdResValue.getAdMonitorValues().size(); i++) {
                    AdMonitorValue adMonitorValue = mAdResValue.getAdMonitorValues().get(i);
                    if (isMonitorStart && adMonitorValue != null &&
                            adMonitorValue.type == 0) {
                        SwoRequstClient.get(adMonitorValue.url);
                    }
                }
                // Cleared only after the whole loop, so an exception part-way leaves the flag
                // true.
                isMonitorStart = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable mAdMonitorMidTask = new Runnable() {
        @Override
        public void run() {
            try {
                for (int i = 0; i < mAdResValue.getAdMonitorValues().size(); i++) {
                    AdMonitorValue adMonitorValue = mAdResValue.getAdMonitorValues().get(i);
                    if (isMonitorMiddle && adMonitorValue != null
                            && adMonitorValue.type == 1) {
                        SwoRequstClient.get(adMonitorValue.url);
                    }
                }
                isMonitorMiddle = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable mAdMonitorEndTask = new Runnable() {
        @Override
        public void run() {
            try {
                for (int i = 0; i < mAdResValue.getAdMonitorValues().size(); i++) {
                    AdMonitorValue adMonitorValue = mAdResValue.getAdMonitorValues().get(i);
                    if (isMonitorEnd && adMonitorValue != null &&
                            adMonitorValue.type == 2) {
                        SwoRequstClient.get(adMonitorValue.url);
                    }
                }
                isMonitorEnd = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 下载背景图
    private Runnable mShowBackgroundTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the executor. The drawable is applied through the handler because view
            // updates must happen on the UI thread.
            String background_img_url = mAdResValue.getBackground_image();
            if (!background_img_url.isEmpty()) {
                background = SwoRequstClient.
                        downLoadBackgroundImage(mContext, background_img_url);
                handler.sendEmptyMessage(SHOW_BACKGROUND);
            }
        }
    };

    // 按钮处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ID_SKIP_VIEW:      // 跳过按钮
                // A host that does not implement OnCompleteListener is skipped silently, and the
                // jump still happens.
                try {
                    ((OnCompleteListener) mContext).onSkip(this);
                } catch (ClassCastException e) {
                }
                jump2NextActivity();
                break;
            case ID_QUIET_VIEW:     // 静音按钮
                isQuiet = !isQuiet;
                configVolume();
                break;
            default:
                break;
        }
    }

    // 播放结束回调
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Looping information-flow ads never reach this callback; their end tracking comes from
        // the COMPLETION timer instead.
        setAdMonitorEnd();
        try {
            ((OnCompleteListener) mContext).onCompletion(this);
        } catch (ClassCastException e) {
        }
        if (mAdResValue.isPeacock())
            jump2NextActivity();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the countdown after reattachment, because onDetachedFromWindow removed it. The
        // hasMessages check stops a second loop from starting while one is already queued.
        if (mSkipView != null && !handler.hasMessages(REFRESH)) {
            handler.sendEmptyMessageDelayed(REFRESH, DELAY_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(REFRESH);
    }

    // 错误处理回调
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        try {
            ((OnCompleteListener) mContext).onError(this);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        File deleteFile;
        // The cached .mp4 for this ad is deleted so the next play() streams the ad again instead
        // of reusing the file. Only peacock ads also move on to the next activity.
        if (mAdResValue.isPeacock()) {
            jump2NextActivity();
            deleteFile = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
        } else {
            deleteFile = new File(Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
        }
        FileUtils.deleteFile(deleteFile.getAbsolutePath()
                + File.separator + mAdResValue.getFileName() + ".mp4");
        // Returning true marks the error as handled, so VideoView neither shows its own dialog nor
        // calls onCompletion.
        return true;
    }

    // 视频信息回调
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Any info event hides the spinner. Only the rendering-start event clears the background
        // colour that covers the surface.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a wanted size of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST
        // and 0 for UNSPECIFIED. The view therefore fills the space it is given instead of keeping
        // the video's aspect ratio, as VideoView's own measure would.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    // 准备完毕回调
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Kept so that configVolume and the PAUSE handler can reach the player.
        mediaPlayer = mp;
        mp.setOnInfoListener(this);
        if (mAdResValue.isInformationFlow()) {
            mp.setLooping(true);
        }
        configVolume();

        // msec == 0 is a fresh start: report the impression and arm the mid-point timer. Otherwise
        // the player was prepared again after a pause, so it seeks back and re-arms mid-point only
        // if the pause came before half-way. For example, a 20 s ad paused at 8000 ms re-arms,
        // since 8000 <= 10000.
        if (msec == 0) {
            setAdMonitorStart();
            setOnMidListener(mp.getCurrentPosition());
        } else {
            mp.seekTo(msec);
            if (msec <= mAdResValue.getVideoDuration() * 500) {
                setOnMidListener(mp.getCurrentPosition());
            }
        }
        if (mAdResValue.isInformationFlow()) {
            setOnCompletionListener(mp.getCurrentPosition());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mGesture == null) {
            mGesture = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true from onDown lets the detector keep following the gesture and
                    // later confirm a single tap.
                    return true;
                }
            });
            mGesture.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;

                }

                // 单击,启动超链接
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (mAdResValue != null) {
                        if (!TextUtils.isEmpty(mAdResValue.getLinkUrl())) {
                            setAdClickMonitor();
                            // Pausing also records msec and cancels the pending tracking timers,
                            // so returning resumes from the same point.
                            pause();
                            switch (mJumpStyle) {
                                case 0:
                                    Intent intent = new Intent(mContext, WebViewActivity.class);
                                    intent.putExtra("linkUrl", mAdResValue.getLinkUrl());
                                    if (mAdResValue.isPeacock()) {
                                        // The peacock flow hands the activities over through
                                        // WebViewActivity's static fields so that screen can move
                                        // on to the next activity itself.
                                        WebViewActivity.mActivity = mActivity;
                                        WebViewActivity.toActivity = toActivity;
                                        mActivity.startActivityForResult(intent, 2);
                                    } else {
                                        mContext.startActivity(intent);
                                    }
                                    break;
                                case 1:
                                    Uri uri = Uri.parse(mAdResValue.getLinkUrl());
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    mContext.startActivity(it);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    return true;
                }
            });
        }
        return mGesture.onTouchEvent(event);
    }

    @Override
    public void pause() {
        super.pause();
        // PAUSE is queued rather than handled inline, so msec is read on a later handler turn,
        // after the player has paused. Removing MIDDLE and COMPLETION keeps tracking from firing
        // while paused, and onPrepared re-arms them.
        handler.sendEmptyMessage(PAUSE);
        handler.removeMessages(MIDDLE);
        handler.removeMessages(COMPLETION);
    }

    /**
     * @param adResValue 广告资源
     * @param jumpStyle  跳转方式
     * @return Boolean
     */
    public boolean play(AdResValue adResValue, int jumpStyle, boolean isQuiet) {
        if (adResValue != null) {
            // 初始化下载目录
            File directory = null;
            if (adResValue.isPeacock()) {
                directory = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
            } else if (adResValue.isInformationFlow()) {
                directory = new File(Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
            }
            // mkdir creates only the last path level, so the directory is not created when its
            // parents are missing.
            if (directory != null && !directory.exists()) {
                directory.mkdir();
            }

            // When the ad is neither type, directory is null and the name resolves as a relative
            // path.
            File objectVideo = new File(directory, adResValue.getFileName() + ".mp4");
            // Set before playback starts, so the configVolume call in onPrepared applies the
            // caller's choice.
            this.isQuiet = isQuiet;
            // 设置视频
            if (objectVideo.exists()) {
                return playLocalFile(objectVideo, adResValue, jumpStyle);
            } else {
                return playOnlineFile(objectVideo, adResValue, jumpStyle);
            }
        } else {
            return false;
        }
    }

    public void setIntentActivity(Activity mActivity, Class<?> toActivity) {
        this.mActivity = mActivity;
        this.toActivity = toActivity;
    }

    protected void setJumpStyle(int jumpStyle) {
        this.mJumpStyle = jumpStyle;
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
    }

    @Override
    public void start() {
        super.start();
        if (mAdResValue != null) {
            if (mAdResValue.isPeacock()) {
                invalidate();
            }
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Resetting the flags lets the next play() report start, mid-point and end again.
        resetStatus();
    }
}
