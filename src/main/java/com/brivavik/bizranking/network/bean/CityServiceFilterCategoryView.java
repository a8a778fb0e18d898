/*
 * Holds one category filter option as a nullable id and name, read through getters.
 */
package com.brivavik.bizranking.network.bean;

public class CityServiceFilterCategoryView {
    private Integer categoryId;
    private String categoryName;
    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
