/*
 * Carries the discount view and original link returned by a tpwd query; only the discount has a
 * setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

public class QueryTpwdResponse {
    private DiscountView discount;
    private String originalLink;

    public DiscountView getDiscount() {
        return discount;
    }

    public String getOriginalLink() {
        return originalLink;
    }

    public void setDiscount(DiscountView discount) {
        this.discount = discount;
    }
}
