/*
 * Wraps one int shortPostId value, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ShortPostIdRequest {

    private int shortPostId;

    public ShortPostIdRequest(int shortPostId) {
        this.shortPostId = shortPostId;
    }
}
