/*
 * Carries favorite category ids for a special-sale first page request, with an optional type and
 * id taken from a push.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class SpecialSaleGetFirstPageRequest {

    private List<Long> favoriteCategoryIdList;

    private int typeFromPush;
    private String idFromPush;

    /**
     * This form leaves typeFromPush at 0 and idFromPush null.
     */
    public SpecialSaleGetFirstPageRequest(List<Long> favoriteCategoryIdList) {
        this.favoriteCategoryIdList = favoriteCategoryIdList;
    }

    /**
     * Both forms store the list by reference rather than copying it.
     */
    public SpecialSaleGetFirstPageRequest(List<Long> favoriteCategoryIdList, int typeFromPush, String idFromPush) {
        this.favoriteCategoryIdList = favoriteCategoryIdList;
        this.typeFromPush = typeFromPush;
        this.idFromPush = idFromPush;
    }
}
