/*
 * Holds an integer user type, an id string and a group-buying flag for an order lookup.
 */
package com.brivavik.bizranking.network.request;

public class RetrieveOrderRequest {
    private int userType;
    private String id;
    private boolean isGroupBuying;
    public RetrieveOrderRequest(int userType, String id, boolean isGroupBuying) {
        this.userType = userType;
        this.id = id;
        this.isGroupBuying = isGroupBuying;
    }
}
