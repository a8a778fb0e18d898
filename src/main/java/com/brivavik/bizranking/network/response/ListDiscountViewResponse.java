/*
 * Holds coupon, discount and operation-event lists. Only the coupons are cleaned when read: they
 * come back as a fresh list with nulls removed. The other lists are returned exactly as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.OperationEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListDiscountViewResponse {

    private List<DiscountView> coupons;
    private List<DiscountView> discounts;
    private List<OperationEvent> operationEvents;

    /**
     * Builds a new list on every call, so callers can change it without touching the field. A null
     * or empty field gives an empty list. Otherwise removeAll with a singleton of null drops every
     * null entry, so [a, null, b, null] becomes [a, b].
     */
    public List<DiscountView> getCoupons() {
        if(coupons==null||coupons.isEmpty()){
            return new ArrayList<DiscountView>();
        }
        List<DiscountView> list = new ArrayList<>(coupons);
        list.removeAll(Collections.singleton(null));
        return list;
    }

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public List<OperationEvent> getOperationEvents() {
        return operationEvents;
    }

    public void setCoupons(List<DiscountView> coupons) {
        this.coupons = coupons;
    }

    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }
}
