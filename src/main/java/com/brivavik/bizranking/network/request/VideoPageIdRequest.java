/*
 * Wraps one string video page id, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class VideoPageIdRequest {

    private String videoPageId;

    public VideoPageIdRequest(String videoPageId) {
        this.videoPageId = videoPageId;
    }
}
