/*
 * Pairs a surgery id with a GeoPoint location; the boxed Integer lets the id be null.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.GeoPoint;

public class SurgeryIdRequest {

    private Integer surgeryId;
    private GeoPoint location;

    public SurgeryIdRequest(Integer surgeryId, GeoPoint location) {
        this.surgeryId = surgeryId;
        this.location = location;
    }
}
