/*
 * Response for a discount news item and its related news, both returned as stored with no null
 * filtering.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountNewsView;

import java.util.List;

public class GetDiscountNewsDetailResponse {
    private List<DiscountNewsView> relatedNews;
    private DiscountNewsView news;

    public DiscountNewsView getNews() {
        return news;

    }

    public List<DiscountNewsView> getRelatedNews() {
        return relatedNews;
    }

}
