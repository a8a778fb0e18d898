/*
 * Holds a coupon list and exposes it only as a copy with no null entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponsResponse {
    private List<Coupon> coupons;

    /**
     * Builds a fresh ArrayList on each call and skips null entries, so a null field gives an empty
     * list; for example, [a, null, b] yields [a, b].
     */
    public List<Coupon> getCoupons() {
        List<Coupon> coupons = new ArrayList<Coupon>();
        if (this.coupons != null && !this.coupons.isEmpty()) {
            for (Coupon coupon : this.coupons) {
                if (coupon != null) {
                    coupons.add(coupon);
                }
            }
        }
        return coupons;
    }

}
