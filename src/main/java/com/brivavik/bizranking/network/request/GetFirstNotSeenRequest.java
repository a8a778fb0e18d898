/*
 * Holds a page name, favourite category ids and the ids of popups already seen. seenPopupIdSet is
 * a List and keeps any duplicates as given.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class GetFirstNotSeenRequest {
    private String page;

    private List<Long> favoriteCategoryIdList;

    private List<Integer> seenPopupIdSet;

    public GetFirstNotSeenRequest(String page, List<Long> favoriteCategoryIdList, List<Integer> seenPopupIdSet) {
        this.page = page;
        this.favoriteCategoryIdList = favoriteCategoryIdList;
        this.seenPopupIdSet = seenPopupIdSet;
    }
}
