/*
 * Runs one thumbnail extraction pass on its own thread. The constructor opens the video through
 * VideoExtractFrameAsyncUtil on the caller's thread. run() then extracts thumbnailsCount frames
 * from startPosition into outPutFileDirPath, and each result reaches mHandler as a
 * MSG_SAVE_SUCCESS message. stopExtract sets a flag that is checked before each frame.
 */
package com.brivavik.bizranking.widget.videoPlayer;

import android.os.Handler;

public class ExtractFrameWorkThread extends Thread {

    public static final int MSG_SAVE_SUCCESS = 0;

    private VideoExtractFrameAsyncUtil videoExtractFrameAsyncUtil;



    private String outPutFileDirPath;
    private long startPosition;
    private int thumbnailsCount;


    public ExtractFrameWorkThread(int extractW, int extractH, Handler mHandler, String videoPath, String outPutFileDirPath, long startPosition, int thumbnailsCount) {
        this.outPutFileDirPath = outPutFileDirPath;
        this.startPosition = startPosition;
        this.thumbnailsCount = thumbnailsCount;
        videoExtractFrameAsyncUtil = new VideoExtractFrameAsyncUtil(mHandler, extractW, extractH, videoPath);
    }
    /**
     * Reads from the retriever that run() releases when extraction ends, so call it before
     * start().
     */
    public long getVideoDuration() {
        return videoExtractFrameAsyncUtil.getVideoDuration();
    }
    @Override
    public void run() {
        super.run();
        videoExtractFrameAsyncUtil.getVideoThumbnailsInfoForEdit(outPutFileDirPath, startPosition, thumbnailsCount);
    }

    public void stopExtract() {
        if (videoExtractFrameAsyncUtil != null) {
            videoExtractFrameAsyncUtil.stopExtract();
        }
    }
}
