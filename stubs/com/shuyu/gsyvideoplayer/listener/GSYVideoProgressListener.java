// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by the registry):
// told of play progress.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
