// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by the registry):
// GSYVideoManager under its release-build name b, with its static calls: x instance, C releaseAllVideos,
// z onPause, A onResume, v and y backFromWindowFull.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class b extends GSYVideoManager {
    public static GSYVideoManager x() {
        return instance();
    }

    public static void C() {
        releaseAllVideos();
    }

    public static void z() {
        onPause();
    }

    public static void A() {
        onResume();
    }

    public static boolean v(Context context) {
        return backFromWindowFull(context);
    }

    public static boolean y(Context context) {
        return backFromWindowFull(context);
    }
}
