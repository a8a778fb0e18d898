/*
 * Wraps a single group-buying page view from a response, returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GroupBuyingPageView;

public class GroupBuyingPageViewResponse {
    private GroupBuyingPageView pageView;

    public GroupBuyingPageView getPageView() {
        return pageView;
    }
}
