/*
 * Pairs a float average score with the list of ShoppingComment entries for one page of comments.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingComment;

import java.util.List;

/**
 * 获取商品评价响应
 */

public class GetShoppingCommentPageResponse {

    public float getAvg() {
        return avg;
    }

    public List<ShoppingComment> getComments() {
        return comments;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    public void setComments(List<ShoppingComment> comments) {
        this.comments = comments;
    }

    /**
     * A primitive float reads 0.0 when never set, which looks the same as a real zero average.
     */
    private float avg;
    private List<ShoppingComment> comments;
}
