/*
 * Holds a list of RecommendGlobalTheme entries; the getter hands back the stored reference itself,
 * so changes a caller makes to the list are seen by every other holder.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendGlobalTheme;

import java.util.List;

public class ListRecommendGlobalThemeResponse {
    private List<RecommendGlobalTheme> recommendGlobalThemes;

    public List<RecommendGlobalTheme> getRecommendGlobalThemes() {
        return recommendGlobalThemes;
    }

    public void setRecommendGlobalThemes(List<RecommendGlobalTheme> recommendGlobalThemes) {
        this.recommendGlobalThemes = recommendGlobalThemes;
    }
}
