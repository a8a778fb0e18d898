/*
 * Serializable holder for one discount entry: an int type, an int value, an int threshold and an
 * optional gift Sku. All four pass through plain getters and setters with no validation. The ints
 * default to 0 and gift to null when never set.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class ShoppingRankDiscountItem implements Serializable{
    private int discountType;
    private int discountValue;
    private Sku gift;
    private int threshold;

    public int getDiscountType() {
        return discountType;
    }

    public int getDiscountValue() {
        return discountValue;
    }

    public Sku getGift() {
        return gift;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setDiscountValue(int discountValue) {
        this.discountValue = discountValue;
    }

    public void setGift(Sku gift) {
        this.gift = gift;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
