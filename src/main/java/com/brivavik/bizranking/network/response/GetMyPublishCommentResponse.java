/*
 * Read-only holder of PublishComment items; the getter returns the stored list without copying it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PublishComment;

import java.util.List;

public class GetMyPublishCommentResponse {

    private List<PublishComment> comments;

    public List<PublishComment> getComments() {
        return comments;
    }
}
