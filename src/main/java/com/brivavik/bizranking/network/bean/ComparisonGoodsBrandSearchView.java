/*
 * Serializable id and name pair for a brand, used as the brand part of a buyer request history and
 * compared there by id.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class ComparisonGoodsBrandSearchView implements Serializable{
    private String brandId;
    private String name;

    public String getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }
}
