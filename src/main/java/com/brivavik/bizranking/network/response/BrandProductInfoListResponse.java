/*
 * Wraps one list of BrandProductInfo with no copying or null check, so getBrandProductInfos
 * returns exactly what was set, or null when nothing was.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BrandProductInfo;

import java.util.List;

public class BrandProductInfoListResponse {

    private List<BrandProductInfo> brandProductInfos;

    public List<BrandProductInfo> getBrandProductInfos() {
        return brandProductInfos;
    }

    public void setBrandProductInfos(List<BrandProductInfo> brandProductInfos) {
        this.brandProductInfos = brandProductInfos;
    }
}
