/*
 * Saves a bitmap as a JPEG at quality 90 and returns its absolute path, or null when the path or
 * directory is null or the save reports failure. The edit variant joins a directory and a file
 * name, then uses the same save.
 */
package com.brivavik.bizranking.widget.videoPlayer;

import android.graphics.Bitmap;

import com.brivavik.bizranking.image.BitmapUtils;

import java.io.File;

/**
 * 视频帧图片的保存
 */
public class PictureUtil {

    /**
     * 把bitmap以JPEG保存到指定路径
     *
     * @param bitmap   图片，为null时不保存
     * @param savePath 保存路径(包含文件名)
     * @return 保存路径，保存失败则为null
     */
    public static String saveImgToSD(Bitmap bitmap, String savePath) {
        // The null check on savePath comes first, so BitmapUtils is never called without a path.
        if (savePath == null || !BitmapUtils.saveBitmap(bitmap, 90, savePath)) {
            return null;
        }
        return new File(savePath).getAbsolutePath();
    }

    /**
     * 把编辑用的视频帧保存到目录dir下的fileName
     *
     * @return 保存路径，保存失败则为null
     */
    public static String saveImgToSDForEdit(Bitmap bitmap, String dir, String fileName) {
        if (dir == null) {
            return null;
        }
        // fileName is joined under dir; saving goes through saveImgToSD.
        return saveImgToSD(bitmap, new File(dir, fileName).getAbsolutePath());
    }
}
