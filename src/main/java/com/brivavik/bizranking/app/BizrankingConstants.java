/*
 * Holds one path template, built from the external storage root when the class loads.
 */
package com.brivavik.bizranking.app;

import android.os.Environment;

public class BizrankingConstants {

    /**
     * 新版本安装包的保存路径，%d 为版本号，例如 app-228.apk。
     */
    public static final String DOWNLOAD_APK_PATH = Environment.getExternalStorageDirectory().getPath() + "/bizranking/download/app-%d.apk";
}
