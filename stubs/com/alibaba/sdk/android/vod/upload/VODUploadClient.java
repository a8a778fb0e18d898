// Stand-in for the Aliyun VOD upload SDK (Aliyun's own repository, not served by the registry):
// the upload client.
package com.alibaba.sdk.android.vod.upload;

public interface VODUploadClient {
}
