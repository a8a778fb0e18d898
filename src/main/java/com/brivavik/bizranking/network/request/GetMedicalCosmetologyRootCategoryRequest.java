/*
 * Holds a top-level type string and a city code, both stored unchanged; either may be null.
 */
package com.brivavik.bizranking.network.request;

public class GetMedicalCosmetologyRootCategoryRequest {
    private String topLevelType;
    private String cityCode;

    public GetMedicalCosmetologyRootCategoryRequest(String topLevelType, String cityCode) {
        this.topLevelType = topLevelType;
        this.cityCode = cityCode;
    }
}
