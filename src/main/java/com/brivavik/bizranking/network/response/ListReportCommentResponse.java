/*
 * Plain holder for a comment list and a total count. total is a boxed Integer, so it stays null
 * when never set, and unboxing it then would throw.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Comment;

import java.util.List;

public class ListReportCommentResponse {

    private List<Comment> comments;
    private Integer total;

    public List<Comment> getComments() {
        return comments;
    }

    public Integer getTotal() {
        return total;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
