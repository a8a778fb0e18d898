/*
 * Pairs a CategoryForCard list with allCardSize, a separate int that is not derived from the
 * list's size; allCardSize is 0 and the list is null until their setters run.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CategoryForCard;

import java.util.List;

public class ListRootCategoryCardsResponse {
    private List<CategoryForCard> categories;
    private int allCardSize;

    public int getAllCardSize() {
        return allCardSize;
    }

    public List<CategoryForCard> getCategories() {
        return categories;
    }

    public void setAllCardSize(int allCardSize) {
        this.allCardSize = allCardSize;
    }

    public void setCategories(List<CategoryForCard> categories) {
        this.categories = categories;
    }
}
