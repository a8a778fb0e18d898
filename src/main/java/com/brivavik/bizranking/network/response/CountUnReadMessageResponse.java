/*
 * Holds unread message counts for general and VIP consultation, plus a separate long customer
 * count.
 */
package com.brivavik.bizranking.network.response;

public class CountUnReadMessageResponse {
    private int generalConsultUnreadMessageCount;
    private int vipConsultUnreadMessageCount;

    private long customerUnreadMessageCount;

    public int getGeneralConsultUnreadMessageCount() {
        return generalConsultUnreadMessageCount;
    }

    /**
     * Computes the sum on each call instead of storing it; for example, 3 general plus 2 VIP gives
     * 5.
     */
    public int getTotalConsultUnreadMessageCount(){
        return vipConsultUnreadMessageCount + generalConsultUnreadMessageCount;
    }

    public int getVipConsultUnreadMessageCount() {
        return vipConsultUnreadMessageCount;
    }

}
