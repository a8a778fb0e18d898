/*
 * Carries one comment string, which stays null until something assigns the field.
 */
package com.brivavik.bizranking.network.response;

public class StringCommentResponse {

    private String comment;

    public String getComment() {
        return comment;
    }
}
