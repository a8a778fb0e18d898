/*
 * Carries a participant total and recent participants; the primitive total stays 0 if unset, while
 * the list may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.User;

import java.util.List;

public class GetPurchaserInfoByIdResponse {

    private long totalNumberOfParticipants;
    private List<User> recentParticipants;

    public List<User> getRecentParticipants() {
        return recentParticipants;
    }

    public long getTotalNumberOfParticipants() {
        return totalNumberOfParticipants;
    }
}
