/*
 * Carries a ranking id, a target type and the list of target ids for one vote request.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class VoteTargetRequest {

    private String rankingId;
    private int targetType;
    private List<String> targetIds;

    public VoteTargetRequest(String rankingId, int targetType, List<String> rankingTargetIdList) {
        this.rankingId = rankingId;
        this.targetType = targetType;
        // The list is stored by reference, not copied, so the caller's later changes show up here.
        this.targetIds = rankingTargetIdList;
    }
}
