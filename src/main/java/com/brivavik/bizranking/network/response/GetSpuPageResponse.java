/*
 * Holds the data for one SPU page: the SPU, its related SPUs, a single comment and a comment
 * count.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingComment;
import com.brivavik.bizranking.network.bean.Spu;

import java.util.List;

public class GetSpuPageResponse {

    private ShoppingComment comment;
    /**
     * A primitive, so it reads 0 when never set; it is kept apart from the single comment object,
     * so a count of 5 with one comment stored is valid.
     */
    private int commentCount;
    private List<Spu> relatedSpus;
    private Spu spu;

    public ShoppingComment getComment() {
        return comment;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<Spu> getRelatedSpus() {
        return relatedSpus;
    }

    public Spu getSpu() {
        return spu;
    }

    public void setComment(ShoppingComment comment) {
        this.comment = comment;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setRelatedSpus(List<Spu> relatedSpus) {
        this.relatedSpus = relatedSpus;
    }

    public void setSpu(Spu spu) {
        this.spu = spu;
    }
}
