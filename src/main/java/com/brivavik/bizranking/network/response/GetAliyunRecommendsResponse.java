/*
 * Holds ProductInfo objects under recommends; the getter hands back the stored list itself, so
 * callers share it and can change it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProductInfo;

import java.util.List;

public class GetAliyunRecommendsResponse {

    private List<ProductInfo> recommends;

    public List<ProductInfo> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<ProductInfo> recommends) {
        this.recommends = recommends;
    }
}
