/*
 * Names a route by a primitive int id, which cannot be null, together with a boxed longitude and
 * latitude that may be null, all fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetRouteSingleDayMapRequest {
    private int routeId;
    private Double longitude;
    private Double latitude;

    public GetRouteSingleDayMapRequest(int routeId, Double longitude, Double latitude) {
        this.routeId = routeId;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
