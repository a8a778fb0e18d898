/*
 * Wraps a single sale id, set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class SaleIdRequest {

    private String saleId;

    public SaleIdRequest(String saleId) {
        this.saleId = saleId;
    }
}
