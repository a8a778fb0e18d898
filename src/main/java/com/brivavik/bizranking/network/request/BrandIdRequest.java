/*
 * Holds one brand id as the only field of a request object.
 */
package com.brivavik.bizranking.network.request;

public class BrandIdRequest {

    private String brandId;

    public BrandIdRequest(String brandId) {
        this.brandId = brandId;
    }

}
