/*
 * Read-only result of a shopping request: a success flag with message and remark strings.
 */
package com.brivavik.bizranking.network.bean;

public class ShoppingResponse {

    private String message;
    private String remark;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSuccess() {
        return success;
    }
}
