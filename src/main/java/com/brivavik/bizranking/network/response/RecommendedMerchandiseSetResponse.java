/*
 * Wraps one recommended merchandise set; the getter and setter access the field directly, with no
 * checks.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedMerchandiseSet;

public class RecommendedMerchandiseSetResponse {
    private RecommendedMerchandiseSet set;

    public RecommendedMerchandiseSet getSet() {
        return set;
    }

    public void setSet(RecommendedMerchandiseSet set) {
        this.set = set;
    }
}
