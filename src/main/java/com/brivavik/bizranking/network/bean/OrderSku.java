/*
 * One order line for a Sku, holding its sale count, package id, delivery flag and two amounts
 * stored as integers. It converts itself into two outgoing shapes: PayOrderSku, which takes the
 * sku's present price, and RequestOrderSku, which takes only the sku id and the count.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class OrderSku implements Serializable {
    /**
     * Stored as an integer in hundredths; getAfterDiscountPrice scales it back down.
     */
    private int     afterDiscountPrice;
    private boolean nonsupportDelivery;
    private String  packageId; // 套装id
    private int     saleCount;
    private Sku     sku;
    /**
     * Returned as the raw integer, unlike afterDiscountPrice, which is divided by 100.
     */
    private int     subtotalAmount;

    /**
     * Float division by 100, so a stored 1999 returns 19.99, subject to float rounding.
     */
    public float getAfterDiscountPrice() {
        return afterDiscountPrice / 100.f;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Needs sku to be set: a null sku throws NullPointerException here. Each call builds a new
     * PayOrderSku from the sku's current id and present price.
     */
    public PayOrderSku getPayOrderSku() {
        return new PayOrderSku(sku.getSkuId(), sku.getPresentPrice(), saleCount);
    }

    /**
     * Has the same null-sku precondition as getPayOrderSku. Only skuId and saleCount are copied;
     * no price goes into the request.
     */
    public RequestOrderSku getRequestOrderSku() {
        RequestOrderSku requestOrderSku = new RequestOrderSku();
        requestOrderSku.setSkuId(sku.getSkuId());
        requestOrderSku.setSaleCount(saleCount);
        return requestOrderSku;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public Sku getSku() {
        return sku;
    }

    public int getSubtotalAmount() {
        return subtotalAmount;
    }

    public boolean isNonsupportDelivery() {
        return nonsupportDelivery;
    }

    public void setAfterDiscountPrice(int afterDiscountPrice) {
        this.afterDiscountPrice = afterDiscountPrice;
    }

    public void setNonsupportDelivery(boolean nonsupportDelivery) {
        this.nonsupportDelivery = nonsupportDelivery;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public void setSubtotalAmount(int subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }
}
