/*
 * Read-only holder of ProductInfo items, returned by reference through its single getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProductInfo;

import java.util.List;

public class ProductInfosResponse {

    private List<ProductInfo> productInfos;

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }
}
