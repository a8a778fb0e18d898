/*
 * Holds a component id and an int component type with limit and offset paging values; nothing here
 * validates the type or the ranges.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetCityPageComponentItemsRequest {

    private String componentId;
    private int componentType;
    private int limit;
    private int offset;

    public GetCityPageComponentItemsRequest(String componentId, int componentType, int limit, int offset) {
        this.componentId = componentId;
        this.componentType = componentType;
        this.limit = limit;
        this.offset = offset;
    }

}
