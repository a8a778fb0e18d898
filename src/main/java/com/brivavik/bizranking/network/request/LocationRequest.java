/*
 * Wraps one GeoPoint location, keeping the caller's object reference rather than a copy.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.GeoPoint;

public class LocationRequest {
    private GeoPoint location;

    public LocationRequest(GeoPoint location) {
        this.location = location;
    }
}
