/*
 * Request for suggested goods matching a title, optionally narrowed by brand names, platform
 * category and user type, with an int size.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class ListSuggestedGoodsRequest {

    private String title;
    private List<String> brandNames;
    private String platformCategoryId;
    private Integer userType;
    private int size;

    /**
     * Arguments arrive in a different order from the fields: title, size, userType,
     * platformCategoryId, brandNames.
     */
    public ListSuggestedGoodsRequest(String title, int size, Integer userType, String platformCategoryId, List<String> brandNames) {
        this.title = title;
        this.size = size;
        this.userType = userType;
        this.platformCategoryId = platformCategoryId;
        this.brandNames = brandNames;
    }
}
