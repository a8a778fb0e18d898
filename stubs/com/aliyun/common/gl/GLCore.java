// Stand-in for the Aliyun short-video SDK (Aliyun's own repository, not served by the registry):
// the shared GL context. With no native GL core here no context is ever available, so a request to use
// one is not run.
package com.aliyun.common.gl;

import android.opengl.GLSurfaceView;

public class GLCore {
    public static final Object sReleaseLocker = new Object();

    public static boolean isGLContextAvailable(String owner, long token) {
        return false;
    }

    public static void useGLContext(String owner, GLSurfaceView view, Runnable runnable, long token) {
    }
}
