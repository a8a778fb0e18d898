/*
 * Wraps a list of Integer edition ids, stored by reference, not copied.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class EditionIdsRequest {
    private List<Integer> editionIds;

    public EditionIdsRequest(List<Integer> editionIds) {
        this.editionIds = editionIds;
    }
}
