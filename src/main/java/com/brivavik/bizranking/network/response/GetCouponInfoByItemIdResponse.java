/*
 * Coupon lookup result. getCommissionRate turns the BigDecimal rate into a double, giving 0.0 when
 * the rate is absent.
 */
package com.brivavik.bizranking.network.response;

import java.math.BigDecimal;

public class GetCouponInfoByItemIdResponse {

    private BigDecimal commissionRate;
    private String optionalCouponId;
    public double getCommissionRate() {
        return commissionRate == null ? 0. : commissionRate.doubleValue();
    }
    public String getOptionalCouponId() {
        return optionalCouponId;
    }
}
