/*
 * Wraps the user's subscribed RecommendGlobalGroup entries; the getter returns the stored list
 * itself, or null if never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendGlobalGroup;

import java.util.List;

/**
 * 我已订阅的基榜列表响应
 */

public class ListMySubscriptionsResponse {

    public List<RecommendGlobalGroup> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<RecommendGlobalGroup> subscriptions) {
        this.subscriptions = subscriptions;
    }

    private List<RecommendGlobalGroup> subscriptions;
}
