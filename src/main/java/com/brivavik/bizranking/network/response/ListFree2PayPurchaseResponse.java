/*
 * Read-only holder for a purchase list and one share view. With no setters, both stay null unless
 * filled by reflection or deserialization.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.LinkPurchaseView;
import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class ListFree2PayPurchaseResponse {

    private List<LinkPurchaseView> purchases;
    private SimpleTargetView free2PayShareView;

    public SimpleTargetView getFree2PayShareView() {
        return free2PayShareView;
    }

    public List<LinkPurchaseView> getPurchases() {
        return purchases;
    }
}
