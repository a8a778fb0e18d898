/*
 * Read-only holder of a Comment list; no constructor or setter here fills it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Comment;

import java.util.List;

public class CommentListResponse {

    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
