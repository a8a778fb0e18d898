/*
 * Search result that groups intelligence items under a ranking category id, with a flag for
 * whether photos are present; the list is returned as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class DecorationIntelligenceSearchView {

    private List<DecorationIntelligenceItem> intelligenceItems;
    private String rankingCategoryId;
    private boolean hasPhotos;

    public List<DecorationIntelligenceItem> getIntelligenceItems() {
        return intelligenceItems;
    }

    public String getRankingCategoryId() {
        return rankingCategoryId;
    }

    public boolean isHasPhotos() {
        return hasPhotos;
    }
}
