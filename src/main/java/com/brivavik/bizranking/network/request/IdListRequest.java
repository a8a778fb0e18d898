/*
 * Stores the caller's list of Integer ids by reference, not as a copy.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class IdListRequest {
    private List<Integer> idList;

    public IdListRequest(List<Integer> idList) {
        this.idList = idList;
    }
}
