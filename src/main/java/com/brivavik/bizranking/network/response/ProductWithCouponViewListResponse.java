/*
 * Holds a list of products with coupon views; the setter replaces the list, and the getter returns
 * it as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProductWithCouponView;

import java.util.List;

public class ProductWithCouponViewListResponse {
    private List<ProductWithCouponView> products;

    public List<ProductWithCouponView> getProducts() {
        return products;
    }

    public void setProducts(List<ProductWithCouponView> products) {
        this.products = products;
    }

}
