/*
 * Pairs an int search view type with a target id.
 */
package com.brivavik.bizranking.network.request;

public class SearchTargetToPromotionRequest {

    private int searchViewType;
    private String targetId;

    public SearchTargetToPromotionRequest(int searchViewType, String targetId) {
        this.searchViewType = searchViewType;
        this.targetId = targetId;
    }
}
