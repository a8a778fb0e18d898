/*
 * Read-only holder for an exchange offer. Its monetary BigDecimal fields are read as floats, with
 * 0 when missing, and a missing status also reads as 0.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class ExchangeTlj {

    private String acquireUrl;
    private BigDecimal goodCashback;
    private BigDecimal goodCouponOff;
    private String goodName;
    private String goodPhotoUrl;
    private BigDecimal goodPrice;
    private Integer status;
    private BigDecimal tbValue;


    public String getAcquireUrl() {
        return acquireUrl;
    }

    /**
     * floatValue can drop precision beyond float range or digits, so exact money math should avoid
     * these getters.
     */
    public float getGoodCashback() {
        return goodCashback == null ? 0 : goodCashback.floatValue();
    }

    public float getGoodCouponOff() {
        return goodCouponOff == null ? 0 : goodCouponOff.floatValue();
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodPhotoUrl() {
        return goodPhotoUrl;
    }

    public float getGoodPrice() {
        return goodPrice == null ? 0 : goodPrice.floatValue();
    }

    public int getStatus() {
        return status == null ? 0 : status;
    }

    public float getTbValue() {
        return tbValue == null ? 0 : tbValue.floatValue();
    }
}
