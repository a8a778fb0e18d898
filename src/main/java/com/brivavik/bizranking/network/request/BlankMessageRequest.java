/*
 * Carries one comment id string, assigned only by the constructor, with no getters.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class BlankMessageRequest {

    private String commentId;

    public BlankMessageRequest(String commentId) {
        this.commentId = commentId;
    }

}
