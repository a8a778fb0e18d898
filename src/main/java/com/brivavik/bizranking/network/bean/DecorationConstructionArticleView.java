/*
 * Construction article with an id, a title, a FAQ flag and its blocks; the blocks getter passes
 * the stored list through ListUtils.removeNullObject before returning it.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;
import java.util.Objects;

public class DecorationConstructionArticleView {

    private List<DecorationConstructionArticleBlockView> articleBlocks;
    private Integer articleId;
    private Boolean isFaq;
    private String title;

    public List<DecorationConstructionArticleBlockView> getArticleBlocks() {
        return ListUtils.removeNullObject(articleBlocks);
    }

    public Integer getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null isFaq reads as false.
     */
    public boolean isFaq() {
        return Objects.equals(Boolean.TRUE, isFaq);
    }
}
