/*
 * Wraps a MediaMetadataRetriever opened on one existing local file to read its metadata and grab
 * frames, optionally saving them through PictureUtil. The constructor rejects an empty path or a
 * missing file and caches the duration in milliseconds as fileLength, which bounds the timed frame
 * search. Metadata getters return the retriever's strings, with -1 for a missing width or height
 * and 0 for a missing rotation. release() frees the retriever, after which the object should not
 * be used.
 */
package com.brivavik.bizranking.widget.videoPlayer;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class ExtractVideoInfoUtil {

    private MediaMetadataRetriever mediaMetadataRetriever;
    private long fileLength = 0;

    public ExtractVideoInfoUtil(String videoPath){
        if (TextUtils.isEmpty(videoPath)){
            throw new RuntimeException("File path could not be empty!");
        }
        File file = new File(videoPath);
        if (!file.exists()){
            throw new RuntimeException("File not exists!");
        }
        mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            String length = getVideoLength();
            // A missing duration gives 0, so any timed request later than 0 ms then returns null
            // without reading a frame.
            fileLength = TextUtils.isEmpty(length) ? 0 : Long.parseLong(length);
        } catch (RuntimeException e) {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception releaseError) {
                // The original failure is rethrown below.
            }
            throw e;
        }
    }


    /**
     * 提取一帧Bitmap,若无数据,则一定为null
     * @return  Bitmap
     */
    public Bitmap extractFrame(){
        return mediaMetadataRetriever.getFrameAtTime();
    }



    /**
     * 提取指定时间的一帧Bitmap,若无数据,则一定为null
     * @param timeMs    毫秒
     * @return          Bitmap
     */
    public Bitmap extractFrame(long timeMs){
        Bitmap result = null;
        // Steps forward one second at a time until a sync frame is found or the time passes
        // fileLength. With timeMs 2500 and fileLength 4000 it tries 2500 and 3500, then stops and
        // returns null. The retriever takes microseconds, hence the factor 1000.
        while (timeMs <= fileLength){
            result = mediaMetadataRetriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (result != null){
                return result;
            }
            timeMs += 1000l;
        }
        return result;
    }

    /**
     * 提取指定时间的Bitmap,并保存指定路径,若无数据,则为null
     * @param timeMs    毫秒
     * @param savePath  保存路径
     * @return          返回保存路径,若无数据,则为null
     */
    public String extractFrame(long timeMs, String savePath){

        return PictureUtil.saveImgToSD(extractFrame(timeMs), savePath);
    }

    /**
     * 提取一帧Bitmap
     * @param savePath  保存路径(包含文件名)
     * @return          返回保存路径,若无数据,则为null
     */
    public String extractFrame(String savePath){
        
        return PictureUtil.saveImgToSD(mediaMetadataRetriever.getFrameAtTime(), savePath);
    }



    /**
     * @return  媒体时间,long型数值样式
     */
    public String getVideoDate() {
        return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
    }

    /**
     * @return  视频长度,long型数值样式
     */
    public String getVideoLength(){
        return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * @return  视频宽度,int型数据样式
     */
    public int getVideoWidth(){
        String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        return TextUtils.isEmpty(width) ? -1 : Integer.valueOf(width);
    }

    /**
     * @return  视频高度,int型数据样式
     */
    public int getVideoHeight(){
        String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        return TextUtils.isEmpty(height) ? -1 : Integer.valueOf(height);
    }

    /**
     * @return  视频高宽比,H/W
     */
    public String getHWRatio(){
        // A 1920 by 1080 video gives 1080/1920 = 0.5625, formatted as "0.56".
        return String.format("%.2f", (float)getVideoHeight() / (float)getVideoWidth());
    }

    /**
     * @return  视频角度,0,90,180,270
     */
    public int getVideoDegree(){
        // Rotation metadata is read only from API 17 on; older versions report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            String degree = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return TextUtils.isEmpty(degree) ? 0 : Integer.valueOf(degree);
        }else {
            return 0;
        }
    }


    /**
     * @return  媒体文件类型,MimeType
     */
    public String getMimeType(){
        return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
    }

    public String getSuffix(String filePath){
        // Requires a dot after the first character: "clip.mp4" gives "mp4", while ".mp4" or "clip"
        // gives an empty string.
        if(filePath.lastIndexOf(".") > 0){
            return filePath.substring(filePath.lastIndexOf(".") + 1);
        }else {
            return "";
        }
    }

    /**
     * 释放资源
     *
     * @throws java.io.IOException
     */
    public void release() throws IOException {
        if (mediaMetadataRetriever != null) {
            mediaMetadataRetriever.release();
        }
    }
}
