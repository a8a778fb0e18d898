/*
 * Exposes a list of product set simple views through a plain getter and setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProductSetSimpleView;

import java.util.List;

public class ProductSetSimpleViewListResponse {
    private List<ProductSetSimpleView> productSets;

    /**
     * Returns the stored reference itself, so changes made by callers affect this object; null if
     * never set.
     */
    public List<ProductSetSimpleView> getProductSets() {
        return productSets;
    }

    public void setProductSets(List<ProductSetSimpleView> productSets) {
        this.productSets = productSets;
    }
}
