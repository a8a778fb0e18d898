/*
 * Carries two separate discount lists and merges them through getDiscounts into a new list, with
 * tbDiscounts entries first and then jdDiscounts entries; the other getters and setters pass the
 * stored lists through unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.ArrayList;
import java.util.List;

public class SearchUnionDiscountResponse {

    private List<DiscountView> jdDiscounts;
    private List<DiscountView> tbDiscounts;

    public List<DiscountView> getDiscounts() {
        List<DiscountView> discountViewList = new ArrayList<>();

        // Null or empty sources are skipped and null entries are dropped, so the result is never
        // null: tb [a, null] and jd [b] give [a, b].
        if (null != tbDiscounts && !tbDiscounts.isEmpty()) {
            for (DiscountView item : tbDiscounts) {
                if (null != item) {
                    discountViewList.add(item);
                }
            }
        }

        if (null != jdDiscounts && !jdDiscounts.isEmpty()) {
            for (DiscountView item : jdDiscounts) {
                if (null != item) {
                    discountViewList.add(item);
                }
            }
        }
        return discountViewList;
    }

    public List<DiscountView> getJdDiscounts() {
        return jdDiscounts;
    }

    public List<DiscountView> getTbDiscounts() {
        return tbDiscounts;
    }

    public void setJdDiscounts(List<DiscountView> jdDiscounts) {
        this.jdDiscounts = jdDiscounts;
    }

    public void setTbDiscounts(List<DiscountView> tbDiscounts) {
        this.tbDiscounts = tbDiscounts;
    }
}
