/*
 * Mutable holder that pairs one product set with a list of discount views. Each getter returns the
 * stored reference, which is null until set or filled, with no copying or null filtering.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.ProductSet;

import java.util.List;

/**
 * 获取带货信息_套餐和单品
 */
public class GetDiscountRelatedInfoResponse  {
    private ProductSet productSet;
    private List<DiscountView> discounts;
    public ProductSet getProductSet() {
        return productSet;
    }
    public void setProductSet(ProductSet productSet) {
        this.productSet = productSet;
    }
    public List<DiscountView> getDiscounts() {
        return discounts;
    }
    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }

}
