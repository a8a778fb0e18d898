/*
 * Pairs an integer id with a double price threshold to be saved for it.
 */
package com.brivavik.bizranking.network.request;

public class SaveSubscribedGoodsPriceThresholdRequest {
    private int id;
    private double priceThreshold;

    public SaveSubscribedGoodsPriceThresholdRequest(int id, double priceThreshold) {
        this.id = id;
        this.priceThreshold = priceThreshold;
    }
}
