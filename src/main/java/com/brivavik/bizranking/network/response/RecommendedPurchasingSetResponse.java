/*
 * Wraps one recommended purchasing set; the getter and setter access the field directly, with no
 * checks.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedPurchasingSet;

public class RecommendedPurchasingSetResponse {
    private RecommendedPurchasingSet set;

    public RecommendedPurchasingSet getSet() {
        return set;
    }

    public void setSet(RecommendedPurchasingSet set) {
        this.set = set;
    }

}
