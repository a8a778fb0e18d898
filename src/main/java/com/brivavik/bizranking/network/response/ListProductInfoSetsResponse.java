/*
 * Holds one list of ProductInfoSet values; the getter and setter pass the same reference through
 * without copying or null checks, so callers must handle a null list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProductInfoSet;

import java.util.List;

public class ListProductInfoSetsResponse {
    private List<ProductInfoSet> productInfoSets;

    public List<ProductInfoSet> getProductInfoSets() {
        return productInfoSets;
    }

    public void setProductInfoSets(List<ProductInfoSet> productInfoSets) {
        this.productInfoSets = productInfoSets;
    }
}
