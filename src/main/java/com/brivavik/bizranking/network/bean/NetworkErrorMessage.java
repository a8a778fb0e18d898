/*
 * Carries an error code and a message, both read-only through getters.
 */
package com.brivavik.bizranking.network.bean;

public class NetworkErrorMessage {
    private int code;
    private String message;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
