/*
 * Groups a mobile number, a code, a type string and a boolean flag, all set in one constructor
 * call.
 */
package com.brivavik.bizranking.network.request;

public class MobileVCRequest {

    private String mobile;
    private String code;
    private String type;
    private boolean flag;

    public MobileVCRequest(String mobile, String code, String type, boolean flag) {
        this.mobile = mobile;
        this.code = code;
        this.type = type;
        this.flag = flag;
    }
}
