/*
 * Pairs free-text search input with a string ad code, both stored unchanged.
 */
package com.brivavik.bizranking.network.request;

public class ListSearchPromotionRequest {

    private String input;
    private String adCode;

    public ListSearchPromotionRequest(String input, String adCode) {
        this.input = input;
        this.adCode = adCode;
    }
}
