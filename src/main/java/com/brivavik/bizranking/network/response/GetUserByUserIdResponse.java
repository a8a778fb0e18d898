/*
 * Read-only aggregate of a User, a DailyAwardRecord and several integer counters. Each one is
 * exposed through its own accessor, and there are no setters.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DailyAwardRecord;
import com.brivavik.bizranking.network.bean.User;

public class GetUserByUserIdResponse {

    private DailyAwardRecord awardRecord;
    /**
     * The counters are primitives, so any counter that is never set reads as 0. The awardRecord
     * and user fields read as null in the same case.
     */
    private int obtainedCoinCount;
    private int unCompletedMissions;
    private User user;
    private int waitForCommentNum;
    private int waitForDeliveryNum;
    private int waitForPaymentNum;
    private int waitForReceiveNum;

    public DailyAwardRecord getAwardRecord() {
        return awardRecord;
    }

    /**
     * 今日已获得的金币数
     */
    public int obtainedCoinCount() {
        return obtainedCoinCount;
    }

    public int getUnCompletedMissions() {
        return unCompletedMissions;
    }

    public User getUser() {
        return user;
    }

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
}
