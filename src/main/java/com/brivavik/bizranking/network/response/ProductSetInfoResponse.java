/*
 * Pairs a product set with the id and name of its category; all three getters return their fields
 * unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProductSet;

public class ProductSetInfoResponse {
    private String categoryId;
    private String categoryName;
    private ProductSet info;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ProductSet getInfo() {
        return info;
    }
}
