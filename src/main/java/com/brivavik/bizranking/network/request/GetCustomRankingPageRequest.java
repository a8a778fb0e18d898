/*
 * Holds a ranking id, a category id and a requestGlobal flag, all stored as given with no check
 * between them.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetCustomRankingPageRequest {

    private String rankingId;
    private String categoryId;
    private boolean requestGlobal;

    public GetCustomRankingPageRequest(String rankingId, String categoryId, boolean requestGlobal){
        this.rankingId = rankingId;
        this.categoryId = categoryId;
        this.requestGlobal = requestGlobal;
    }

}
