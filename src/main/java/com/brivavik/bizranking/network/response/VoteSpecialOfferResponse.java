/*
 * Holds the rate from a special-offer vote response, kept as a string.
 */
package com.brivavik.bizranking.network.response;

public class VoteSpecialOfferResponse {

    private String rate;

    public String getRate() {
        return rate;
    }
}
