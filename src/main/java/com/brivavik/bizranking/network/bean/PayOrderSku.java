/*
 * Sku line prepared for payment, holding the sku id, unit present price and count. It can reduce
 * itself to a RequestOrderSku that carries only the id and count.
 */
package com.brivavik.bizranking.network.bean;

public class PayOrderSku {
    private float  presentPrice;
    private int    saleCount;
    private String skuId;

    /**
     * Arguments come in the order id, price, count. OrderSku.getPayOrderSku passes the sku's
     * present price through unchanged.
     */
    public PayOrderSku(String id, float price, int count) {
        this.skuId        = id;
        this.presentPrice = price;
        this.saleCount    = count;
    }

    public float getPresentPrice() {
        return presentPrice;
    }

    /**
     * Builds a new RequestOrderSku on each call. presentPrice is not copied, so changing it here
     * has no effect on the request.
     */
    public RequestOrderSku getRequestOrderSku() {
        RequestOrderSku requestOrderSku = new RequestOrderSku();
        requestOrderSku.setSkuId(skuId);
        requestOrderSku.setSaleCount(saleCount);
        return requestOrderSku;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setPresentPrice(float presentPrice) {
        this.presentPrice = presentPrice;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
