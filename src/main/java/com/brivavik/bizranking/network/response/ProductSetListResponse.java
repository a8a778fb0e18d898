/*
 * Read-only holder of ProductSet items, with one getter and no setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProductSet;

import java.util.List;

public class ProductSetListResponse {

    private List<ProductSet> productSets;

    public List<ProductSet> getProductSets() {
        return productSets;
    }
}
