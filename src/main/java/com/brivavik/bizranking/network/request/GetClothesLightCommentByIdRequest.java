/*
 * Holds one int comment id, fixed at construction; it cannot be null.
 */
package com.brivavik.bizranking.network.request;

public class GetClothesLightCommentByIdRequest {
    private int commentId;

    public GetClothesLightCommentByIdRequest(int commentId) {
        this.commentId = commentId;
    }
}
