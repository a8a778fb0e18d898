/*
 * Reports whether a search matched a suggestion, with the target id and type as nullable Integers.
 */
package com.brivavik.bizranking.network.response;

public class IdentifySearchSuggestTypeResponse {

    private boolean suggestHit;
    private Integer suggestTargetId;
    private Integer suggestType;

    public Integer getSuggestTargetId() {
        return suggestTargetId;
    }

    public Integer getSuggestType() {
        return suggestType;
    }

    public boolean isSuggestHit() {
        return suggestHit;
    }

}
