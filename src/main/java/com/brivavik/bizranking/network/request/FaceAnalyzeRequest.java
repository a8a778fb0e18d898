/*
 * Pairs a photo URL with a self flag, both fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class FaceAnalyzeRequest {
    private String photoUrl;
    private boolean self;

    public FaceAnalyzeRequest(String photoUrl, boolean self) {
        this.photoUrl = photoUrl;
        this.self = self;
    }
}
