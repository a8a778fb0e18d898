// Stand-in for a class of the Aliyun/QuPai camera preview SDK that the vendored com/qu/preview folder belongs to (not in the tree and not served):
// the native preview engine. Its library is not here, so init hands out no handle (-1) and every other
// call does nothing; callers check the handle before use.
package com.qu.preview;

import android.graphics.Bitmap;

public class NativePreview {
    private static final long NO_HANDLE = -1;
    private static final int NOT_AVAILABLE = -600006;

    public static long init(int width, int height, int sdkInt) { return NO_HANDLE; }
    public static void onCreate(long handle) { }
    public static void onChange(long handle, int width, int height) { }
    public static void release(long handle) { }
    public static void setTextureCallback(long handle, INativeTextureCallBack callBack) { }
    public static void setPrvWindow(long handle, float aspect, float position, float[] matrix) { }
    public static void txtProceed(long handle, int mode) { }
    public static void draw(long handle, int textureId, long timeOffset) { }
    public static int addImgViewWithBm(long handle, int id, Bitmap bitmap, float x, float y, float scaleX, float scaleY, float angle) { return NOT_AVAILABLE; }
    public static int addImgView(long handle, int id, String path, float x, float y, float scaleX, float scaleY, float angle) { return NOT_AVAILABLE; }
    public static int addGifView(long handle, int id, String path, float x, float y, float scaleX, float scaleY, float angle, boolean autoRepeat, long durationMicroSec) { return NOT_AVAILABLE; }
    public static void deleteView(long handle, int id) { }
    public static void toggleBeauty(long handle, int level) { }
    public static void setFace(long handle, int index, float[] faceData) { }
    public static void setViewFlip(long handle, int id) { }
    public static void setViewPosition(long handle, int id, float x, float y) { }
    public static void setViewRotation(long handle, int id, float angle) { }
    public static void setViewSize(long handle, int id, float scaleX, float scaleY) { }
    public static int switchEff(long handle, String config) { return NOT_AVAILABLE; }
}
