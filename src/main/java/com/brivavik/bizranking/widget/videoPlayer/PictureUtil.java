package com.brivavik.bizranking.widget.videoPlayer;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频帧图片的保存与删除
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
        if (bitmap == null || savePath == null) {
            return null;
        }
        File file = new File(savePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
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
        return saveImgToSD(bitmap, new File(dir, fileName).getAbsolutePath());
    }

    /**
     * 删除文件；为目录时连同其中的文件一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
