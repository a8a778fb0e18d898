/*
 * Holds the link purchase views from a response; the getter returns the stored list, null
 * included.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.LinkPurchaseView;

import java.util.List;

public class LinkPurchaseViewListResponse {
    private List<LinkPurchaseView> purchases;

    public List<LinkPurchaseView> getPurchases() {
        return purchases;
    }
}
