/*
 * Holds a SimpleTargetView list named brands; the getter returns the stored reference, null until
 * the setter runs.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchBrandResponse {
    private List<SimpleTargetView> brands;

    public List<SimpleTargetView> getBrands() {
        return brands;
    }

    public void setBrands(List<SimpleTargetView> brands) {
        this.brands = brands;
    }
}
