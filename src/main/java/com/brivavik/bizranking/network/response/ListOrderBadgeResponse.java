/*
 * Holds four int order counts, one for each waiting state (payment, delivery, receive and
 * comment), as plain properties with no logic.
 */
package com.brivavik.bizranking.network.response;

/**
 * 订单的角标数量响应
 */

public class ListOrderBadgeResponse {

    public int getWaitForCommentNum() {
        return waitForCommentNum;
    }

    public int getWaitForDeliveryNum() {
        return waitForDeliveryNum;
    }

    public int getWaitForPaymentNum() {
        return waitForPaymentNum;
    }

    public int getWaitForReceiveNum() {
        return waitForReceiveNum;
    }

    public void setWaitForCommentNum(int waitForCommentNum) {
        this.waitForCommentNum = waitForCommentNum;
    }

    public void setWaitForDeliveryNum(int waitForDeliveryNum) {
        this.waitForDeliveryNum = waitForDeliveryNum;
    }

    public void setWaitForPaymentNum(int waitForPaymentNum) {
        this.waitForPaymentNum = waitForPaymentNum;
    }

    public void setWaitForReceiveNum(int waitForReceiveNum) {
        this.waitForReceiveNum = waitForReceiveNum;
    }

    /**
     * Primitive ints are 0 when a count is never set, so a missing count reads the same as a real
     * zero; nothing here bounds the values, so negative counts pass through.
     */
    private int waitForCommentNum;
    private int waitForDeliveryNum;
    private int waitForPaymentNum;
    private int waitForReceiveNum;
}
