// Stand-in for the Aliyun VOD upload SDK (Aliyun's own repository, not served by the registry):
// the upload client; it uploads nothing.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

public class VODUploadClientImpl implements VODUploadClient {
    public VODUploadClientImpl(Context context) {
    }
}
