/*
 * Holds three separate pieces of car category data: a single car supplies category, a list of
 * categories and a list of CarNational entries. All three are returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CarNational;
import com.brivavik.bizranking.network.bean.Category;

import java.util.List;

public class ListCarCategoriesResponse {
    private Category carSuppliessCategory;
    private List<Category> categories;
    private List<CarNational> nationals;

    public Category getCarSuppliessCategory() {
        return carSuppliessCategory;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<CarNational> getNationals() {
        return nationals;
    }
}
