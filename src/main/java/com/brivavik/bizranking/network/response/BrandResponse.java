/*
 * Carries one Brand but has no setter, so code outside the class can't assign brand except by
 * reflection.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Brand;

public class BrandResponse {

    private Brand brand;

    public Brand getBrand() {
        return brand;
    }
}
