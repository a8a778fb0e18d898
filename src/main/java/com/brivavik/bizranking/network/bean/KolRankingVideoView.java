/*
 * Video attached to a ranking, with cover, URL, duration and marker points, plus two derived
 * getters that turn the aspect ratio text into a float and the stored byte size into whole
 * megabytes.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.List;

public class KolRankingVideoView {
    private String aspectRatio;
    private double duration;
    private int rankingId;
    private String videoCover;
    private List<KolRankingVideoPointView> videoPoints;
    private long videoSize;
    private String videoUrl;

    public KolRankingVideoView() {
    }

    public double getDuration() {
        return duration;
    }

    public float getFloatAspectRatio(){
        // Expects width and height separated by a slash, such as "16/9", which gives 16 / 9 =
        // 1.777...; text without a slash, empty text or null all yield 0.
        if(!TextUtils.isEmpty(aspectRatio)){
            if(aspectRatio.contains("/")){
                String[] apStr = aspectRatio.split("/");
                try{
                    float p1 = Float.parseFloat(apStr[0]);
                    float p2 = Float.parseFloat(apStr[1]);
                    return p1/p2;
                }catch (NumberFormatException | ArrayIndexOutOfBoundsException e){
                    return 0f;
                }
            }else{
                return 0f;
            }
        }else{
            return 0f;
        }
    }

    public int getRankingId() {
        return rankingId;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public List<KolRankingVideoPointView> getVideoPoints() {
        return videoPoints;
    }

    // size in MB, rounded up
    public int getVideoSize() {
        // With videoSize 1572864 the division gives 1.5 and the result is 2; a size of 0 gives 0.
        return (int) Math.ceil(videoSize/(1024*1024.0));
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
