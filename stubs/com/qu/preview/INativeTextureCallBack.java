// Stand-in for a class of the Aliyun/QuPai camera preview SDK that the vendored com/qu/preview folder belongs to (not in the tree and not served):
// told by the native preview that a frame's texture is ready.
package com.qu.preview;

public interface INativeTextureCallBack {
    void proceed(long timeStamp);
}
