/*
 * Serializable category node that nests. subCategories holds children of the same type, so the
 * nodes form a tree of any depth.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class P25DouyinGroupbuyingCategoryVO implements Serializable {

    private Integer categoryId;
    private int categoryType;
    private String photoUrl;
    private List<P25DouyinGroupbuyingCategoryVO> subCategories;
    private String title;

    /**
     * Sets only the id and title. categoryType stays 0, and photoUrl and subCategories stay null,
     * so callers must null-check getSubCategories before walking the tree.
     */
    public P25DouyinGroupbuyingCategoryVO(Integer categoryId, String title) {
        this.categoryId = categoryId;
        this.title      = title;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Returns the stored list reference itself, so any change the caller makes to it also changes
     * this node.
     */
    public List<P25DouyinGroupbuyingCategoryVO> getSubCategories() {
        return subCategories;
    }

    public String getTitle() {
        return title;
    }
}
