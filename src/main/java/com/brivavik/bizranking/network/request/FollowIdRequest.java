/*
 * Carries one follow id string, set in the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class FollowIdRequest {

    private String followId;

    public FollowIdRequest(String followId) {
        this.followId = followId;
    }

}
