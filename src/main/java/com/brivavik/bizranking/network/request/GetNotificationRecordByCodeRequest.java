/*
 * Request body wrapping a single string code, set in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class GetNotificationRecordByCodeRequest {

    private String code;

    public GetNotificationRecordByCodeRequest(String code) {
        this.code = code;
    }
}
