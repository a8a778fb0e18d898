/*
 * Holds one list of CarBrand entries, which getBrands returns exactly as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CarBrand;

import java.util.List;

public class CarBrandListResponse {
    private List<CarBrand> brands;

    public List<CarBrand> getBrands() {
        return brands;
    }
}
