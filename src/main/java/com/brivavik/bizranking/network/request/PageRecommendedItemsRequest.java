/*
 * Carries a page, a page size and a data type for one recommended-items page request.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class PageRecommendedItemsRequest {

    private int page;
    private int size;
    private int dataType;

    public PageRecommendedItemsRequest(int page, int size) {
        this.page = page;
        this.size = size;
        // The data type is fixed when the object is built: 1 if the preference switch is on,
        // otherwise 0, and later toggles don't change it.
        this.dataType = BizrankingPreHelper.isCustomContentSwitchOn() ? 1 : 0;
    }
}
