/*
 * Holds the result of creating an order: an id string and a long submit time, which is 0 when
 * never set.
 */
package com.brivavik.bizranking.network.response;

public class CreatePurchasingOrderResponse {
    private String orderId;             //订单Id
    private long submitTime;            //下单时间

    public String getOrderId() {
        return orderId;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}
