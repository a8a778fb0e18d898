/*
 * Holds one extracted video frame: where its image was saved and the time in the video it came
 * from.
 */
package com.brivavik.bizranking.widget.videoPlayer;

/**
 * 抽取出的一帧视频图片：保存路径和在视频中的时间
 */
public class VideoEditInfo {

    /**
     * 图片路径，抽取失败时为null
     */
    private String path;
    /**
     * 在视频中的时间，单位毫秒
     */
    private long time;

    public VideoEditInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }
}
