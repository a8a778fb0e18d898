/*
 * Holds a user type code with offset and limit, passed to the constructor in that order.
 */
package com.brivavik.bizranking.network.request;

public class UserTypeOffsetLimitRequest {

    private int userType;
    private int offset;
    private int limit;

    public UserTypeOffsetLimitRequest(int userType, int offset, int limit) {
        this.userType = userType;
        this.offset = offset;
        this.limit = limit;
    }
}
