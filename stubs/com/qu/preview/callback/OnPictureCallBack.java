// Stand-in for the Aliyun/QuPai camera preview SDK (its callbacks are not in the tree and not served by the registry):
// receives a taken picture's pixels.
package com.qu.preview.callback;

import android.hardware.Camera;

import java.nio.ByteBuffer;

public interface OnPictureCallBack {
    void onPictureBufferBack(int width, int height, Camera.CameraInfo info, ByteBuffer buffer);
}
