/*
 * Resolves storage paths for audio and image files, making sure their folders and an empty file
 * exist. getInstance creates the single instance once, and its constructor makes the PlatformUtil
 * audio and image folders. getFilePath then picks a folder by media type and Android version,
 * appends the name and extension, and creates the file if it is missing.
 */
package com.brivavik.bizranking.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.brivavik.bizranking.app.BizrankingApp;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 管理音频和图片文件的存放路径
 */
public class MediaDataManager {

    private static MediaDataManager mInstance;
    private final String AUDIO_DIR = "audio";
    private final String IMAGE_DIR = "image";

    /**
     * The constructor walks this array to create each folder; its order matches AUDIO = 0 and
     * IMAGE = 1.
     */
    private final String[] DIRS = new String[]{AUDIO_DIR, IMAGE_DIR};

    public static final int AUDIO = 0;
    public static final int IMAGE = 1;

    /**
     * Kept only in source; it marks getFilePath's type parameter as AUDIO or IMAGE.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface MediaType {
    }

    private MediaDataManager() {
        int len = DIRS.length;
        File file;
        for (int i = 0; i < len; i++) {
            // These folders are created on every version, though above P getFilePath uses them
            // only as a fallback.
            file = new File(PlatformUtil.getFileDir(DIRS[i]));
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static MediaDataManager getInstance() {
        if (mInstance == null) {
            synchronized (MediaDataManager.class) {
                if (mInstance == null) {
                    mInstance = new MediaDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * fileName must not carry an extension, because .aac or .png is appended here. A null or empty
     * name returns null. Where the external files directory is unavailable, the PlatformUtil
     * directory is used on newer versions too.
     */
    public String getFilePath(@MediaType int type, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case AUDIO:
                // Up to Android 9 (P) the PlatformUtil folder is used; newer versions use the
                // app's external Music folder. For the name "a1" the path ends in "/a1.aac".
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    sb.append(PlatformUtil.getFileDir(AUDIO_DIR));
                    sb.append("/");
                    sb.append(fileName);
                    sb.append(".aac");
                } else {
                    File musicDir = BizrankingApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                    sb.append(musicDir != null ? musicDir.getAbsolutePath() : PlatformUtil.getFileDir(AUDIO_DIR));
                    sb.append("/");
                    sb.append(fileName);
                    sb.append(".aac");
                }
                break;
            case IMAGE:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    sb.append(PlatformUtil.getFileDir(IMAGE_DIR));
                    sb.append("/");
                    sb.append(fileName);
                    sb.append(".png");
                } else {
                    File picturesDir = BizrankingApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    sb.append(picturesDir != null ? picturesDir.getAbsolutePath() : PlatformUtil.getFileDir(IMAGE_DIR));
                    sb.append("/");
                    sb.append(fileName);
                    sb.append(".png");
                }
                break;
            default:
                break;
        }
        // File creation is best effort: any exception is swallowed, and the path is returned
        // whether or not the file exists.
        File file = new File(sb.toString());
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        }
        return file.getPath();
    }

}
