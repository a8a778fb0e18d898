/*
 * Wraps one queue value held as a single string, set only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class UploadFirstCategoryQueueRequest {

    private String queue;

    public UploadFirstCategoryQueueRequest(String queue) {
        this.queue = queue;
    }
}
