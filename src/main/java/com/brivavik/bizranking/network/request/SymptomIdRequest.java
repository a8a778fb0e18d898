/*
 * Pairs a symptom id with a GeoPoint location; the boxed Integer lets the id be null.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.GeoPoint;

public class SymptomIdRequest {

    private Integer symptomId;
    private GeoPoint location;

    public SymptomIdRequest(Integer symptomId, GeoPoint location) {
        this.symptomId = symptomId;
        this.location = location;
    }
}
