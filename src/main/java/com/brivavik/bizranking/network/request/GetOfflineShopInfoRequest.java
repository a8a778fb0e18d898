/*
 * Holds a ranking id and a brand id, with a position and optional paging values, all set once by
 * the constructor.
 */
package com.brivavik.bizranking.network.request;

public class GetOfflineShopInfoRequest {

    private String rankingId;
    private String brandId;
    /**
     * Latitude and longitude are primitive doubles and cannot be null. The constructor takes
     * latitude before longitude, the reverse of the map requests in this package.
     */
    private double latitude;
    private double longitude;
    private Integer page;
    private Integer size;

    public GetOfflineShopInfoRequest(String rankingId, String brandId,
                                     double latitude, double longitude,
                                     Integer page, Integer size){
        this.rankingId = rankingId;
        this.brandId = brandId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.page = page;
        this.size = size;
    }

}
