/*
 * Holds one RecommendGlobalTheme behind a getter and setter; the field starts null, and nothing
 * here validates or copies the value passed in.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendGlobalTheme;

/**
 * 获取指南
 */

public class GetThemeByRecommendIdResponse {
    private RecommendGlobalTheme recommendGlobalTheme;

    public RecommendGlobalTheme getRecommendGlobalTheme() {
        return recommendGlobalTheme;
    }

    public void setRecommendGlobalTheme(RecommendGlobalTheme recommendGlobalTheme) {
        this.recommendGlobalTheme = recommendGlobalTheme;
    }
}
