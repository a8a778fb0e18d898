/*
 * Pairs an event type with a reward id as primitive ints that cannot be null; both are fixed in
 * the constructor and read back through getters.
 */
package com.brivavik.bizranking.network.request;

public class GetRewardRuleRequest {
    private int eventType;
    private int rewardId;

    public GetRewardRuleRequest(int eventType, int rewardId) {
        this.eventType = eventType;
        this.rewardId = rewardId;
    }

    public int getEventType() {
        return eventType;
    }

    public int getRewardId() {
        return rewardId;
    }
}
