/*
 * Holds the root category and a showFaceIcon flag; only the category has a setter, and the flag
 * stays false unless it is assigned.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;

public class RootCategoryResponse {

    private Category rootCategory;
    private boolean showFaceIcon;

    public Category getRootCategory() {
        return rootCategory;
    }

    public boolean isShowFaceIcon() {
        return showFaceIcon;
    }

    public void setRootCategory(Category rootCategory) {
        this.rootCategory = rootCategory;
    }

}
