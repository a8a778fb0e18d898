// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by the registry):
// told when a player's state changes; a is its release-build name.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);

    default void a(int state) {
        onStateChanged(state);
    }
}
