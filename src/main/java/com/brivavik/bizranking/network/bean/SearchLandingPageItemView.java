/*
 * Holds one search landing page entry and builds a playable video address from its video id.
 * getVideoUrl reads the stored init data through BizrankingPreHelper on each call, so the address
 * uses whatever prefix is stored at that moment and nothing is cached in this object.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class SearchLandingPageItemView {
    private String link;
    private boolean primary;
    private int searchPromotionViewType;
    private String summary;
    private String targetId;
    private String title;
    private String videoId;
    private String photoUrl;

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getSearchPromotionViewType() {
        return searchPromotionViewType;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Joins the stored evaluation video prefix, the video id and an ".mp4" suffix, so prefix "p/"
     * with id "42" gives "p/42.mp4".
     */
    public String getVideoUrl() {
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        // Returns an empty string instead of a partial address when no init data is stored or its
        // prefix is null or empty.
        if (initData == null || TextUtils.isEmpty(initData.getEvaluationVideoUrlPrefix()))
            return "";
        StringBuilder builder = new StringBuilder();
        builder.append(initData.getEvaluationVideoUrlPrefix())
                .append(videoId)
                .append(".mp4");
        return builder.toString();
    }

    public boolean isPrimary() {
        return primary;
    }
}
