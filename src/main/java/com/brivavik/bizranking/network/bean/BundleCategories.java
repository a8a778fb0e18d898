/*
 * Serializable wrapper around a list of ComponentItemView entries, so the list travels as one
 * object.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class BundleCategories implements Serializable{
    /**
     * Stored by reference; neither the constructor nor the setter copies it.
     */
    private List<ComponentItemView> categoryData;

    public BundleCategories(List<ComponentItemView> categoryData) {
        this.categoryData = categoryData;
    }

    public List<ComponentItemView> getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(List<ComponentItemView> categoryData) {
        this.categoryData = categoryData;
    }
}
