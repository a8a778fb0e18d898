/*
 * Assembles a category list for display, putting a synthetic group ahead of the server categories
 * when top categories exist. The setters only store references; all assembly happens anew in
 * getCategories on each call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class ListHasFilterCategoryResponse {

    private List<Category> topCategories;
    private List<Category> categories;

    /**
     * Returns a new list on each call. With top [x, y] and categories [p, q], the result is [a
     * group named by the literal below, holding one unnamed category whose children are x and y,
     * then p, then q]. With null or empty top categories the result is just [p, q].
     */
    public List<Category> getCategories() {
        List<Category> allCategories = new ArrayList<>();
        if (topCategories != null && !topCategories.isEmpty()) {
            Category hotCategory = new Category.Builder()
                    .categories(topCategories)
                    .create();
            List<Category> hotCategories = new ArrayList<>();
            hotCategories.add(hotCategory);
            allCategories.add(new Category.Builder().name("热门分类").
                    categories(hotCategories).create());
        }
        // A null categories list adds nothing after the hot group.
        if (categories != null) {
            allCategories.addAll(categories);
        }
        return allCategories;
    }

    public List<Category> getTopCategories() {
        return topCategories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setTopCategories(List<Category> topCategories) {
        this.topCategories = topCategories;
    }
}
