// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by the registry):
// the one shared player engine. There is no media engine here: a prepared video never becomes ready,
// so nothing plays; the manager keeps which view and tag it belongs to.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.Map;

public class GSYVideoManager implements GSYVideoViewBridge {
    private static GSYVideoManager instance;

    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private boolean needMute;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.listener != null) {
            manager.listener.onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    public static void onPause() {
        if (instance().listener != null) {
            instance().listener.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener != null) {
            instance().listener.onVideoResume();
        }
    }

    /** Leaves full screen if a full-screen player is showing; there never is one here. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public void initContext(Context context) {
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    @Override public GSYMediaPlayerListener listener() { return listener; }
    @Override public GSYMediaPlayerListener lastListener() { return lastListener; }
    @Override public void setListener(GSYMediaPlayerListener listener) { this.listener = listener; }
    @Override public void setLastListener(GSYMediaPlayerListener lastListener) { this.lastListener = lastListener; }
    @Override public String getPlayTag() { return playTag; }
    @Override public void setPlayTag(String playTag) { this.playTag = playTag; }
    @Override public int getPlayPosition() { return playPosition; }
    @Override public void setPlayPosition(int playPosition) { this.playPosition = playPosition; }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
    }

    /**
     * Only resets the tag and position, while the library's release also frees its media player.
     */
    @Override
    public void releaseMediaPlayer() {
        playTag = "";
        playPosition = -22;
    }

    /**
     * These controls do nothing, and the position, duration and buffer queries always give 0,
     * where the library passes them to its media player.
     */
    @Override public void start() { }
    @Override public void stop() { }
    @Override public void pause() { }
    @Override public void seekTo(long time) { }
    @Override public long getCurrentPosition() { return 0; }
    @Override public long getDuration() { return 0; }
    @Override public int getBufferedPercentage() { return 0; }
    @Override public boolean isCacheFile() { return false; }
    @Override public boolean cachePreview(Context context, File cacheDir, String url) { return false; }
}
