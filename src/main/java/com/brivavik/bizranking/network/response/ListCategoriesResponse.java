/*
 * Read-only holder of a Category list, returned by reference through its only getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;

import java.util.List;

public class ListCategoriesResponse {

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
