/*
 * Pairs a Category list with a ComponentView list that are stored independently, so nothing ties
 * their lengths or order together, and either stays null if its setter never runs.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.ComponentView;

import java.util.List;

public class ListOverseasProductsResponse {
    private List<Category> categories;
    private List<ComponentView> components;

    public List<Category> getCategories() {
        return categories;
    }

    public List<ComponentView> getComponents() {
        return components;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setComponents(List<ComponentView> components) {
        this.components = components;
    }
}
