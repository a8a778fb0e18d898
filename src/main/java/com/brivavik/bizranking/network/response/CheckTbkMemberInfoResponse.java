/*
 * Holds two boolean flags, hasRelationId and hasSpecialId, each false unless set; the fields are
 * declared after their getters.
 */
package com.brivavik.bizranking.network.response;

public class CheckTbkMemberInfoResponse {
    public boolean isHasRelationId() {
        return hasRelationId;
    }

    public boolean isHasSpecialId() {
        return hasSpecialId;
    }

    private boolean hasRelationId;
    private boolean hasSpecialId;
}
