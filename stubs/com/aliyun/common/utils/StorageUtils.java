// Stand-in for the Aliyun short-video SDK (Aliyun's own repository, not served by the registry):
// where the SDK caches files: the external cache folder, else the internal one.
package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
