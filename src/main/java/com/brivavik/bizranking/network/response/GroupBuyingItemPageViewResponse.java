/*
 * Wraps the group-buy item page view from a response; the getter returns the field as stored,
 * possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GroupBuyItemPageView;

public class GroupBuyingItemPageViewResponse {
    private GroupBuyItemPageView page;

    public GroupBuyItemPageView getPage() {
        return page;
    }
}
