/*
 * Plain holder for a comment list, with a getter and setter that pass the reference through
 * unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.JDComment;

import java.util.List;

public class ListJDCommentResponse {

    private List<JDComment> comments;

    public List<JDComment> getComments() {
        return comments;
    }

    public void setComments(List<JDComment> comments) {
        this.comments = comments;
    }
}
