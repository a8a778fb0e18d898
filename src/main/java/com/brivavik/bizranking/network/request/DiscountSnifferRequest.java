/*
 * Pairs a global flag with a short title string, both fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class DiscountSnifferRequest {
    private boolean onGlobal;
    private String shortTitle;

    public DiscountSnifferRequest(boolean onGlobal, String shortTitle) {
        this.onGlobal = onGlobal;
        this.shortTitle = shortTitle;
    }
}
