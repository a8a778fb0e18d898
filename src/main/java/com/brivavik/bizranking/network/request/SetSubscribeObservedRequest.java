/*
 * Pairs a ranking id with a boolean observed flag, both fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class SetSubscribeObservedRequest {

    private String rankingId;
    private boolean observed;

    public SetSubscribeObservedRequest(String rankingId, boolean observed) {
        this.rankingId = rankingId;
        this.observed = observed;
    }
}
