/*
 * Holds the explanation of a search term, which can carry either an image or a video. The video
 * address is built from stored init data the same way as for a landing page item, and isVideo
 * tells which of the two media fields applies.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class SearchLandingPageNounExplainView {
    private String imageUrl;
    private String noun;
    private String nounExplain;
    private Integer nounExplainId;
    private Integer type;
    private String videoCoverUrl;
    private String videoId;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNoun() {
        return noun;
    }

    public String getNounExplain() {
        return nounExplain;
    }

    public Integer getNounExplainId() {
        return nounExplainId;
    }

    public Integer getType() {
        return type;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Returns "" when init data is missing or its prefix is empty; otherwise it joins prefix,
     * videoId and ".mp4", so prefix "v/" with id "7" gives "v/7.mp4".
     */
    public String getVideoUrl() {
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData == null || TextUtils.isEmpty(initData.getEvaluationVideoUrlPrefix()))
            return "";
        StringBuilder builder = new StringBuilder();
        builder.append(initData.getEvaluationVideoUrlPrefix())
                .append(videoId)
                .append(".mp4");
        return builder.toString();
    }

    public boolean isVideo() {
        // type is a boxed Integer, so the null check runs first to avoid unboxing null, and a
        // missing type counts as not a video.
        return (type != null) && (type == 1);//1代表视频
    }
}
