/*
 * Carries the settings for an insurance page: simple articles, a default card id, a plan B tip,
 * and an evaluation video's id, cover, title and summary. The video URL is not stored. It is built
 * on demand from a prefix in the cached init data, read through BizrankingPreHelper.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.ArrayList;
import java.util.List;

public class InsurancePageConstant {
    private List<SimpleArticle> articles;
    private Integer defaultCardId;
    private String planBTips;
    private String videoCover;
    private String videoId;
    private String videoSummary;
    private String videoTitle;

    /**
     * A null article list becomes a new empty list, which is not stored back.
     */
    public List<SimpleArticle> getArticles() {
        return articles == null ? new ArrayList<>() : articles;
    }

    public Integer getDefaultCardId() {
        return defaultCardId;
    }

    public String getPlanBTips() {
        return planBTips;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoSummary() {
        return videoSummary;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    /**
     * Joins the prefix, the video id and ".mp4"; for example, prefix "v/" with id "42" gives
     * "v/42.mp4". Returns an empty string when there is no init data or its prefix is empty. The
     * init data is read on every call, so a changed prefix takes effect immediately.
     */
    public String getVideoUrl() {
        GetInitDataResponse response = BizrankingPreHelper.getInitData();
        return response != null && !TextUtils.isEmpty(response.getEvaluationVideoUrlPrefix()) ? response.getEvaluationVideoUrlPrefix() + videoId + ".mp4" : "";
    }
}
