/*
 * Carries a single boolean award flag, which is false until set, through a plain getter and
 * setter.
 */
package com.brivavik.bizranking.network.response;

public class AddBehaviorRecordResponse {
    private boolean award;

    public boolean isAward() {
        return award;
    }

    public void setAward(boolean award) {
        this.award = award;
    }
}
