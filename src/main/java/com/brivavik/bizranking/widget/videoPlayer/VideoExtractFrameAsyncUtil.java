/*
 * Extracts evenly spaced, resized thumbnails from one video and posts each saved file path with
 * its time to a Handler. For each point on the timeline, extractFrame grabs the nearest sync
 * frame, scaleBitmap resizes it to extractW by extractH, PictureUtil writes it, and sendAPic posts
 * the result. The retriever opened in the constructor is released when the pass ends or is
 * stopped, so each instance serves one pass.
 */
package com.brivavik.bizranking.widget.videoPlayer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public class VideoExtractFrameAsyncUtil{

    private MediaMetadataRetriever mediaMetadataRetriever;
    private Handler mHandler;
    /**
     * Written by stopExtract from another thread and read by the extraction loop, hence volatile.
     */
    private volatile boolean stop;
    private int extractW; //缩略图宽
    private int extractH; //缩略图高


    public VideoExtractFrameAsyncUtil(Handler mHandler,int extractW, int extractH, String path){

        this.mHandler = mHandler;
        this.extractW = extractW;
        this.extractH = extractH;
        mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
    }

    private String extractFrame(MediaMetadataRetriever mediaMetadataRetriever, long timeMs, String savePath){
        // May return a frame before or after timeMs. A null frame leaves pathResult null, and
        // sendAPic still posts it.
        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        String pathResult = null;
        if (bitmap != null){
            //对bitmap进行缩放
            pathResult = PictureUtil.saveImgToSDForEdit(scaleBitmap(bitmap), savePath,
                    System.currentTimeMillis() + "_" + timeMs + ".jpeg");
            // scaleBitmap already recycles its input, so this check avoids recycling twice.
            if (!bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        return pathResult;
    }
    private Bitmap scaleBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Width and height scale separately, so the output is exactly extractW by extractH and the
        // aspect ratio is not kept; 1280x720 to 200x100 scales by 0.156 and 0.139.
        float widthScale = extractW / (float) w;

        float heightScale = extractH / (float) h;


        // 创建操作图片用的矩阵对象
        Matrix matrix = new Matrix();

        // 执行图片的缩放
        matrix.postScale(widthScale, heightScale);


        Bitmap bmpRet = Bitmap.createBitmap(bitmap,
                0, 0, w, h, matrix, true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bmpRet;
    }

    private void sendAPic(String path,long timeMs){
        VideoEditInfo info = new VideoEditInfo(path,timeMs);
        // The message carries a VideoEditInfo with the path, possibly null, and the requested
        // time.
        Message msg = mHandler.obtainMessage(ExtractFrameWorkThread.MSG_SAVE_SUCCESS);
        msg.obj = info;
        mHandler.sendMessage(msg);
    }

    public void clearFrames()
    {
    }




    /**
     * @return  视频长度,long型数值样式
     */
    public long getVideoDuration(){
       // A missing duration makes Long.valueOf throw NumberFormatException.
       return Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }


    /**
     * @param path            帧图片保存目录
     * @param startPositionMs 帧图片从此时间点处开始 单位 ms
     * @param frameTimes      总共多少帧
     */
    public void getVideoThumbnailsInfoForEdit(String path
            , long startPositionMs
            , int frameTimes) {

        //视频真实时长  毫秒
        long duration = getVideoDuration();
        // frameTimes must be at least 2, since this divides by frameTimes - 1. Duration 10000,
        // start 0 and 5 frames give seg 2500 and frames at 0, 2500, 5000 and 7500.
        long seg = (duration - startPositionMs) / (frameTimes-1);
        for (int i = 0; i < frameTimes; i++) {
            // Checked only before each frame, so a frame already being extracted finishes before
            // the pass stops.
            if (stop) {
                releaseRetriever();
                return ;
            }
            if (i != frameTimes - 1) {
                //FrameAtTime 时间戳 时间单位是（微秒）
                long positionMs = startPositionMs + i * seg;
                sendAPic(extractFrame(mediaMetadataRetriever, positionMs
                        , path),positionMs);
            } else {
                // When segments exceed one second, the last frame is taken 800 ms before the end,
                // giving 9200 in that example; otherwise it asks for the exact end.
                if (seg > 1000) {
                    sendAPic(extractFrame(mediaMetadataRetriever, duration - 800
                            , path),duration - 800);
                } else {
                    sendAPic(extractFrame(mediaMetadataRetriever, duration
                            , path), duration);

                }
            }
        }

        releaseRetriever();
    }

    // MediaMetadataRetriever.release() declares IOException from API 29 on.
    private void releaseRetriever() {
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    public  void stopExtract(){
        stop = true;
    }


}
