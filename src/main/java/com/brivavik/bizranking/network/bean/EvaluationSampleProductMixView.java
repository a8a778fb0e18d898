/*
 * Pairs one DiscountView with one ComparisonPlatformGoodsItemView held in skl. getDiscountView
 * reads the field named discount.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class EvaluationSampleProductMixView implements Serializable {
    private DiscountView discount;
    private ComparisonPlatformGoodsItemView skl;

    public DiscountView getDiscountView() {
        return discount;
    }

    public ComparisonPlatformGoodsItemView getSkl() {
        return skl;
    }
}
