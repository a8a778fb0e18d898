// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by the registry):
// the options of a player, kept as set and applied to a player by build.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoOptionBuilder {
    protected String mUrl;
    protected String mVideoTitle = "";
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected int mShrinkImageRes = -1;
    protected int mEnlargeImageRes = -1;
    protected long mSeekOnStart = -1;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mHideKey = true;
    protected boolean mCacheWithPlay;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mReleaseWhenLossAudio = true;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYStateUiListener mGSYStateUiListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    public GSYVideoOptionBuilder setUrl(String url) { mUrl = url; return this; }
    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) { mVideoTitle = videoTitle; return this; }
    public GSYVideoOptionBuilder setPlayTag(String playTag) { mPlayTag = playTag; return this; }
    public GSYVideoOptionBuilder setPlayPosition(int playPosition) { mPlayPosition = playPosition; return this; }
    public GSYVideoOptionBuilder setShrinkImageRes(int shrinkImageRes) { mShrinkImageRes = shrinkImageRes; return this; }
    public GSYVideoOptionBuilder setEnlargeImageRes(int enlargeImageRes) { mEnlargeImageRes = enlargeImageRes; return this; }
    public GSYVideoOptionBuilder setSeekOnStart(long seekOnStart) { mSeekOnStart = seekOnStart; return this; }
    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) { mIsTouchWiget = isTouchWiget; return this; }
    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean isTouchWigetFull) { mIsTouchWigetFull = isTouchWigetFull; return this; }
    public GSYVideoOptionBuilder setHideKey(boolean hideKey) { mHideKey = hideKey; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) { mCacheWithPlay = cacheWithPlay; return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) { mRotateViewAuto = rotateViewAuto; return this; }
    public GSYVideoOptionBuilder setLockLand(boolean lockLand) { mLockLand = lockLand; return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) { mShowFullAnimation = showFullAnimation; return this; }
    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) { mNeedLockFull = needLockFull; return this; }
    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) { mNeedShowWifiTip = needShowWifiTip; return this; }
    public GSYVideoOptionBuilder setReleaseWhenLossAudio(boolean releaseWhenLossAudio) { mReleaseWhenLossAudio = releaseWhenLossAudio; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) { mVideoAllCallBack = videoAllCallBack; return this; }
    public GSYVideoOptionBuilder setGSYStateUiListener(GSYStateUiListener listener) { mGSYStateUiListener = listener; return this; }
    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener listener) { mGSYVideoProgressListener = listener; return this; }

    /**
     * Only the tag, position, image resources, seek start, audio-loss release, the three listeners
     * and setUp reach the player. The touch, hide-key, rotate, lock, full-screen animation and
     * wifi-tip options are stored but never applied, although the library's build passes them on
     * too.
     */
    public void build(GSYBaseVideoPlayer player) {
        player.setPlayTag(mPlayTag);
        player.setPlayPosition(mPlayPosition);
        if (mShrinkImageRes > 0) {
            player.setShrinkImageRes(mShrinkImageRes);
        }
        if (mEnlargeImageRes > 0) {
            player.setEnlargeImageRes(mEnlargeImageRes);
        }
        if (mSeekOnStart > 0) {
            player.setSeekOnStart(mSeekOnStart);
        }
        player.setReleaseWhenLossAudio(mReleaseWhenLossAudio);
        player.setVideoAllCallBack(mVideoAllCallBack);
        player.setGSYStateUiListener(mGSYStateUiListener);
        player.setGSYVideoProgressListener(mGSYVideoProgressListener);
        player.setUp(mUrl, mCacheWithPlay, null, mVideoTitle);
    }
}
