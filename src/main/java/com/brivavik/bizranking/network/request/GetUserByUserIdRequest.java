/*
 * Holds a single string user id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetUserByUserIdRequest {
    private String userId;

    public GetUserByUserIdRequest(String userId) {
        this.userId = userId;
    }
}
