/*
 * Turns two nullable status codes into booleans through Objects.equals, so null never equals 1 or
 * 2, yet counts as at work.
 */
package com.brivavik.bizranking.network.response;

import java.util.Objects;

public class GetStaffWorkStatusResponse {

    private Integer allStaffStatus;
    private Integer staffStatus;

    public boolean isAllStaffLeave() {
        return Objects.equals(allStaffStatus, 2);
    }

    public boolean isCurrentLeave() {
        return Objects.equals(staffStatus, 2);
    }

    public boolean isCurrentStaffOnline() {
        return Objects.equals(staffStatus, 1);
    }

    /**
     * Only an allStaffStatus of exactly 0 gives false; null, 1 and 2 all give true.
     */
    public boolean isStaffAtWork() {
        return !Objects.equals(allStaffStatus, 0);
    }
}
