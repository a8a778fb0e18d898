/*
 * Holds one inspection key string. The nested HouseType constants list two key values, but the
 * constructor accepts any string.
 */
package com.brivavik.bizranking.network.request;

public class GetHouseInspectionInfoRequest {

    private String inspectionKey;

    public GetHouseInspectionInfoRequest(String inspectionKey) {
        this.inspectionKey = inspectionKey;
    }

    public interface HouseType {
        String ROUGHCAST_ROOM_INSPECTION = "ROUGHCAST_ROOM_INSPECTION";
        String HARDCOVER_ROOM_INSPECTION = "HARDCOVER_ROOM_INSPECTION";
    }
}
