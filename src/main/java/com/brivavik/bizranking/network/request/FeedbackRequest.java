/*
 * Pairs an int content type with the content text, both set by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class FeedbackRequest {
    private int contentType;
    private String content;

    public FeedbackRequest(int contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }
}
