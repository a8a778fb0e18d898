/*
 * Holds a magazine id with limit and offset paging values, all stored as given in that order.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class ListCardByMagazineIdRequest {

    private String magazineId;
    private int limit;
    private int offset;

    public ListCardByMagazineIdRequest(String magazineId, int limit, int offset) {
        this.magazineId = magazineId;
        this.limit = limit;
        this.offset = offset;
    }

}
