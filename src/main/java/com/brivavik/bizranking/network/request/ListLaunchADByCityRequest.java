/*
 * Pairs a string ad code with an int customer value, both stored unchanged by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ListLaunchADByCityRequest {
    private String adCode;
    private int customer;

    public ListLaunchADByCityRequest(String adCode, int customer) {
        this.adCode = adCode;
        this.customer = customer;
    }
}
