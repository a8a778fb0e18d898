/*
 * Gathers filter, location, sort and paging values for a business query: lists of services, price
 * values, star types and area ids, plus a city id, coordinates, a sort type, a distance, a
 * district, a limit and an offset. Every value is stored unchanged. The lists are kept by
 * reference and may be null or empty, since nothing here checks them.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

@SuppressWarnings("unused")
public class FiltrateBusinessRequest {

    private List<String> serviceList;
    private List<Integer> priceList;
    private List<Integer> starTypeList;
    private List<String> areaIdList;
    private String cityId;
    private double longitude;
    private double latitude;
    private int sortType;
    private int distance;
    private String district;
    private int limit;
    private int offset;

    /**
     * Limit comes before offset here, the reverse of CategoryIdLimitOffsetRequest, and longitude
     * precedes latitude; each pair shares a type, so swapped arguments compile silently.
     */
    public FiltrateBusinessRequest(List<String> serviceList,
                                   List<Integer> priceList,
                                   List<Integer> starTypeList,
                                   List<String> areaIdList,
                                   String cityId,
                                   double longitude,
                                   double latitude,
                                   int sortType,
                                   int distance,
                                   String district,
                                   int limit,
                                   int offset) {
        this.serviceList = serviceList;
        this.priceList = priceList;
        this.starTypeList = starTypeList;
        this.areaIdList = areaIdList;
        this.cityId = cityId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.sortType = sortType;
        this.distance = distance;
        this.district = district;
        this.limit = limit;
        this.offset = offset;
    }

}
