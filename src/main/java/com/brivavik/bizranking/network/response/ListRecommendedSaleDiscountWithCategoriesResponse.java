/*
 * Holds categories and discount views; reading the discounts strips null entries from the stored
 * list in place.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class ListRecommendedSaleDiscountWithCategoriesResponse {
    private List<Category> categories;
    private List<DiscountView> discounts;

    public List<Category> getCategories() {
        return categories;
    }

    public List<DiscountView> getDiscounts() {
        if (discounts != null) {
            // Walks backward so remove(i) does not shift unchecked entries: for [a, null, b],
            // index 1 is removed and the field becomes [a, b]. A null field is returned as null.
            for (int i = discounts.size() - 1; i >= 0; i--) {
                if (discounts.get(i) == null) {
                    discounts.remove(i);
                }
            }
        }

        return discounts;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }
}
