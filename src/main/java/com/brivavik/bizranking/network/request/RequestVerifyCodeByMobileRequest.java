/*
 * Holds a mobile number, an integer usage code, a ticket and a random string, all stored as given
 * without encryption.
 */
package com.brivavik.bizranking.network.request;

public class RequestVerifyCodeByMobileRequest {
    private String mobile;
    private int usage;
    private String ticket;
    private String randStr;

    public RequestVerifyCodeByMobileRequest(String mobile, int usage, String ticket, String randStr) {
        this.mobile = mobile;
        this.usage = usage;
        this.ticket = ticket;
        this.randStr = randStr;
    }
}
