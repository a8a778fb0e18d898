/*
 * Pairs a boxed disease id with a GeoPoint location; either may be passed as null.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.GeoPoint;

public class DiseaseIdRequest {
    private Integer diseaseId;
    private GeoPoint location;

    public DiseaseIdRequest(Integer diseaseId, GeoPoint location) {
        this.diseaseId = diseaseId;
        this.location = location;
    }
}
