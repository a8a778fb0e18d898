/*
 * Request body wrapping a list of int option ids, stored by reference.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class OptionIdsListRequest {

    private List<Integer> optionIds;

    public OptionIdsListRequest(List<Integer> optionIds) {
        this.optionIds = optionIds;
    }
}
