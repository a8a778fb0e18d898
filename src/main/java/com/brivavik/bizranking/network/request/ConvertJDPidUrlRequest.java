/*
 * Request body pairing an item id with an ad zone id, both strings set by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ConvertJDPidUrlRequest {

    private String itemId;
    private String adZoneId;

    public ConvertJDPidUrlRequest(String itemId, String adZoneId) {
        this.itemId = itemId;
        this.adZoneId = adZoneId;
    }
}
