/*
 * Pairs an ad id with the from value of one read record.
 */
package com.brivavik.bizranking.network.request;

public class AddReadRecordRequest {

    private String adId;
    private String from;

    public AddReadRecordRequest(String adId, String from) {
        this.adId = adId;
        this.from = from;
    }

}
