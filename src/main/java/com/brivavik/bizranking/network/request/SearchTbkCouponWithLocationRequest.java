/*
 * Carries a page number, a page size, a material id, an area code, and a latitude and longitude
 * for one coupon search by location.
 */
package com.brivavik.bizranking.network.request;

public class SearchTbkCouponWithLocationRequest {

    private int pageNo;
    private int pageSize;
    private long materialId;
    private String adCode;
    /**
     * The coordinates are kept as strings, so no number parsing or range check happens here.
     */
    private String latitude;
    private String longitude;

    public SearchTbkCouponWithLocationRequest(int pageNo, int pageSize, long materialId, String adCode, String latitude, String longitude) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.materialId = materialId;
        this.adCode = adCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
