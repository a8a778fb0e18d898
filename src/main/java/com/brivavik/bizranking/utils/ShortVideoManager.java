/*
 * Supplies settings for short-video recording through the Aliyun SDK, and one shared upload
 * client. getRecordParam fills an AliyunSnapVideoParam builder whose filter list comes from
 * initAssetPath, and the guide flag picks the maximum length. getUploadClient lazily creates one
 * VODUploadClient on the application context and returns that same instance on every later call.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.aliyun.common.utils.StorageUtils;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.brivavik.bizranking.app.BizrankingApp;

import java.io.File;

public class ShortVideoManager {

    /**
     * volatile makes the double-checked locking in getUploadClient hand other threads a fully
     * built client.
     */
    private static volatile VODUploadClient uploader;

    public static AliyunSnapVideoParam getRecordParam(Context context, boolean isGuide) {
        int maxDuration = 0;
        // Guide recordings get twice the ordinary maximum, 360000 against 180000. The chosen value
        // caps both recording and imported video duration.
        if (isGuide) {
            maxDuration = 360000;
        } else {
            maxDuration = 180000;
        }
        // The minimums for recording, imported video and cropping are all 3000, below either
        // maximum, so the builder always gets a valid range.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResulutionMode(3)
                .setRatioMode(2)
                .setRecordMode(2)
                .setFilterList(initAssetPath(context))
                .setBeautyLevel(80)
                .setBeautyStatus(false)
                .setCameraType(CameraType.BACK)
                .setFlashType(FlashType.AUTO)
                .setNeedClip(true)
                .setMaxDuration(maxDuration)
                .setMinDuration(3000)
                .setVideQuality(VideoQuality.HD)
                .setGop(125)
                .setMaxVideoDuration(maxDuration)
                .setMinVideoDuration(3000)
                .setMinCropDuration(3000)
                .setFrameRate(25)
                .setCropMode(ScaleMode.PS)
                .setSortMode(0)
                .build();
        return recordParam;
    }

    public static VODUploadClient getUploadClient() {
        // The outer check skips the lock once the client exists. The inner check, under the class
        // lock, stops two threads that both saw null from each creating a client.
        if (uploader == null) {
            synchronized (ShortVideoManager.class) {
                if (uploader == null) {
                    // Built on the application context, so no caller's context is kept by the
                    // static field.
                    uploader = new VODUploadClientImpl(BizrankingApp.getContext());
                }
            }
        }
        return uploader;
    }

    /**
     * 获取滤镜资源路径列表
     */
    private static String[] initAssetPath(Context context) {
        // All paths point into a "guiderank" folder under the cache directory. Only the strings
        // are built here; nothing checks that the folders exist.
        String targetFilePath = StorageUtils.getCacheDirectory(context).getAbsolutePath()
                + File.separator
                + "guiderank"
                + File.separator;
        // Index 0 is null for the unfiltered entry, and the order of this array is the order
        // handed to the builder.
        String[] assetPaths = new String[]{
                null,//原生
                targetFilePath + "filter/chihuang",//赤凰镜
                targetFilePath + "filter/fentao",//奋桃镜
                targetFilePath + "filter/hailan",//海蓝镜
                targetFilePath + "filter/hongrun", //红润镜
                targetFilePath + "filter/huibai",//灰白镜
                targetFilePath + "filter/jingdian",//经典镜
                targetFilePath + "filter/maicha",//麦茶镜
                targetFilePath + "filter/nonglie",//浓烈镜
                targetFilePath + "filter/rourou",//柔柔镜
                targetFilePath + "filter/shanyao",//闪耀镜
                targetFilePath + "filter/xianguo",//鲜果镜
                targetFilePath + "filter/xueli",//雪丽镜
                targetFilePath + "filter/yangguang", //阳光镜
                targetFilePath + "filter/youya", //优雅镜
                targetFilePath + "filter/zhaoyang"//朝阳镜
        };
        return assetPaths;
    }
}
