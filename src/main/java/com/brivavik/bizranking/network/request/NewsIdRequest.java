/*
 * Wraps one int news id, assigned once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class NewsIdRequest {
    private int newsId;

    public NewsIdRequest(int newsId) {
        this.newsId = newsId;
    }

}
