/*
 * Holds one int faceListItemId, which reads as zero until set.
 */
package com.brivavik.bizranking.network.response;

public class AddToFaceListResponse {
    private int faceListItemId;

    public int getFaceListItemId() {
        return faceListItemId;
    }
}
