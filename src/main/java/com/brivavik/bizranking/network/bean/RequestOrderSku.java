/*
 * Names one SKU and its purchase quantity for an order request; it is Serializable and offers a
 * no-arg constructor and setters as well as a two-argument constructor.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class RequestOrderSku implements Serializable{


    /**
     * skuId
     */
    private String skuId;


    /**
     * 购买数目
     */
    private int saleCount;



    public int getSaleCount() {
        return saleCount;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public RequestOrderSku(String skuId, int saleCount) {
        this.skuId = skuId;
        this.saleCount = saleCount;
    }

    /**
     * Leaves skuId null and saleCount 0 until the setters run.
     */
    public RequestOrderSku() {
    }
}
