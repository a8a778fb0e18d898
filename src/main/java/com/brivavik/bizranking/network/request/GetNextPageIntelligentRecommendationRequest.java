/*
 * Request for the next recommendation page, combining favourite category ids, content already seen
 * on the first page, and the last content item of the previous page.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class GetNextPageIntelligentRecommendationRequest {

    private List<Long> favoriteCategoryIdSet;
    private List<String> firstPageSeenContentSet;
    private String lastContentFromPreviousPage;

    /**
     * All three references are stored as passed, without copying or null checks.
     */
    public GetNextPageIntelligentRecommendationRequest(List<Long> favoriteCategoryIdSet,
                                                       List<String> firstPageSeenContentSet,
                                                       String lastContentFromPreviousPage) {
        this.favoriteCategoryIdSet = favoriteCategoryIdSet;
        this.firstPageSeenContentSet = firstPageSeenContentSet;
        this.lastContentFromPreviousPage = lastContentFromPreviousPage;
    }
}
