// Stand-in for the Aliyun/QuPai camera preview SDK (its callbacks are not in the tree and not served by the registry):
// lets the app process each preview texture.
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int width, int height, float[] matrix);

    void onTextureIdBack(long timestamp, int width, int height, int cameraId);
}
