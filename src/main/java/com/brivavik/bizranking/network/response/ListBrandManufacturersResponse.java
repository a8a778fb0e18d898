/*
 * Wraps a list of BrandManufacturer entries with a one-line getter and setter; the list is stored
 * and returned as given, or null if never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BrandManufacturer;

import java.util.List;

/**
 * 列出厂商响应
 */

public class ListBrandManufacturersResponse {
    private List<BrandManufacturer> brandManufacturers;


    public List<BrandManufacturer> getBrandManufacturers() { return brandManufacturers;}

    public void setBrandManufacturers(List<BrandManufacturer> brandManufacturers) { this.brandManufacturers = brandManufacturers;}
}
