/*
 * Carries an order, its receiver, announcements and pricing flags, and turns two nullable fields
 * into plain values on the way out. The VIP flag and the free-fee threshold are boxed so that a
 * missing value can be detected; their getters turn a missing value into false and 99.
 * notSupportDelivery delegates to the order, so the order must be set before that method is
 * called.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ReceiverInfo;
import com.brivavik.bizranking.network.bean.ShoppingAnnouncement;
import com.brivavik.bizranking.network.bean.ShoppingOrder;

import java.util.List;

public class RehearsalOrderResponse {
    /**
     * Primitive, so false when never set, unlike the boxed canUseVipDiscount.
     */
    private boolean canUseCoupon;
    private Boolean canUseVipDiscount;
    private Integer freeFeeThreshold;
    private ShoppingOrder order;
    private ReceiverInfo receiver;
    private List<ShoppingAnnouncement> announcements;

    public List<ShoppingAnnouncement> getAnnouncements() {
        return announcements;
    }

    public boolean getCanUseVipDiscount() {
        return canUseVipDiscount != null && canUseVipDiscount;
    }

    // Threshold arrives in cents; defaults to 99 when absent
    public int getFreeFeeThreshold() {
        // Integer division truncates: 9950 gives 99, 150 gives 1, and 99 gives 0.
        return freeFeeThreshold==null?99:freeFeeThreshold / 100;
    }

    public ShoppingOrder getOrder() {
        return order;
    }

    public ReceiverInfo getReceiver() {
        return receiver;
    }

    public boolean isCanUseCoupon() {
        return canUseCoupon;
    }

    public boolean notSupportDelivery(){
        return order.notSupportDelivery();
    }

    public void setAnnouncements(List<ShoppingAnnouncement> announcements) {
        this.announcements = announcements;
    }

    public void setCanUseCoupon(boolean canUseCoupon) {
        this.canUseCoupon = canUseCoupon;
    }

    public void setCanUseVipDiscount(Boolean canUseVipDiscount) {
        this.canUseVipDiscount = canUseVipDiscount;
    }

    public void setFreeFeeThreshold(Integer freeFeeThreshold) {
        this.freeFeeThreshold = freeFeeThreshold;
    }

    public void setOrder(ShoppingOrder order) {
        this.order = order;
    }

    public void setReceiver(ReceiverInfo receiver) {
        this.receiver = receiver;
    }
}
