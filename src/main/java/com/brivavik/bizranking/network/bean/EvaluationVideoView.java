/*
 * Describes one evaluation video with its counters, like and star flags, and linked goods. Three
 * display values are derived on demand: the duration is formatted as minutes and seconds, the
 * ratio string is parsed into a float, and the playback address is built from a prefix read
 * through BizrankingPreHelper.getInitData. Only the like and star flags and likeCount have
 * setters.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.List;

public class EvaluationVideoView {

    private boolean hasLiked;
    private boolean hasStared;
    private String videoId;
    private String title;
    private String teamName;
    private String cover;
    private int playCount;
    private int likeCount;
    private double duration;
    private long publishedTime;
    private String aspectRatio;
    private String evaluationId;
    private List<EvaluationVideoGoodsItemView> goods;

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getCover() {
        return cover;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Splits the seconds into whole minutes and the remaining whole seconds, with the seconds
     * padded to two digits, so 125.7 gives 2 and 5, shown as 2:05.
     */
    public String getDurationStr() {
        int minute = (int) (duration / 60);
        int second = (int) (duration % 60);
        return String.format("%d:%02d", minute, second);
    }

    public String getEvaluationId() {
        return evaluationId;
    }

    /**
     * Parses a width/height string such as 16/9 into about 1.778. A value with no slash, a missing
     * part or a non-number leaves the result at 0.
     */
    public float getFloatAspectRatio() {
        float result = 0f;
        if (!TextUtils.isEmpty(aspectRatio) && aspectRatio.contains("/")) {
            String[] wh = aspectRatio.split("/");
            try {
                float w = Float.parseFloat(wh[0]);
                float h = Float.parseFloat(wh[1]);
                result = w / h;
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            }
        }
        return result;
    }

    public List<EvaluationVideoGoodsItemView> getGoods() {
        return goods;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }


    /**
     * Returns an empty string unless init data exists and its prefix is non-empty. Otherwise it
     * joins the prefix, videoId and .mp4, so prefix p/ with id abc gives p/abc.mp4.
     */
    public String getVideoUrl() {
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        if(getInitDataResponse != null && !TextUtils.isEmpty(getInitDataResponse.getEvaluationVideoUrlPrefix())) {
            return getInitDataResponse.getEvaluationVideoUrlPrefix() + videoId + ".mp4";
        }
        return "";
    }

    public boolean isHasLiked() {
        return hasLiked;
    }

    public boolean isHasStared() {
        return hasStared;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    public void setHasStared(boolean hasStared) {
        this.hasStared = hasStared;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
