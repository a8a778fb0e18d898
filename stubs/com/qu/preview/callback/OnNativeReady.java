// Stand-in for the Aliyun/QuPai camera preview SDK (its callbacks are not in the tree and not served by the registry):
// told when the native preview is ready, drawn and destroyed.
package com.qu.preview.callback;

public interface OnNativeReady {
    void onNativeReady();

    void onDrawReady();

    void onNativeDestroy();
}
