/*
 * Exposes a toAccount value through a getter, but nothing in this class ever assigns it.
 */
package com.brivavik.bizranking.network.request;

public class RequestStaffAccountResponse {
    private String toAccount;

    public RequestStaffAccountResponse() {

    }

    public String getToAccount() {
        return toAccount;
    }
}
