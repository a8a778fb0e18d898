/*
 * Pairs a top-level category id, which may be null, with its title.
 */
package com.brivavik.bizranking.network.bean;

public class TopCategoryVO {

    private Integer categoryId;
    private String title;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }
}
