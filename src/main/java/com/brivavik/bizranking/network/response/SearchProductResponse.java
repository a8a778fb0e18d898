/*
 * Wraps one list of SimpleTargetView products behind a plain getter and setter; the list is null
 * until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchProductResponse {

    private List<SimpleTargetView> products;

    public List<SimpleTargetView> getProducts() {
        return products;
    }

    public void setProducts(List<SimpleTargetView> products) {
        this.products = products;
    }
}
