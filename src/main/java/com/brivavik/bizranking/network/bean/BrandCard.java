/*
 * Serializable card of a category name, comment and logo. The three strings are read-only and stay
 * null unless something outside the class sets them.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class BrandCard implements Serializable {

    private String categoryName;
    private String comment;
    private String logo;

    public String getCategoryName() {
        return categoryName;
    }

    public String getComment() {
        return comment;
    }

    public String getLogo() {
        return logo;
    }
}
