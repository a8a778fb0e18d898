/*
 * Holds a long juId and a boolean isWorth vote, set only in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class VoteSpecialOfferRequest {

    private long juId;
    private boolean isWorth;

    public VoteSpecialOfferRequest(long juId, boolean isWorth) {
        this.juId = juId;
        this.isWorth = isWorth;
    }
}
