/*
 * The items are typed as Object, so callers must cast each element themselves.
 */
package com.brivavik.bizranking.network.response;

import java.util.List;

public class GetCityPageComponentItemsResponse {

    private List<Object> items;

    public List<Object> getItems() {
        return items;
    }
}
