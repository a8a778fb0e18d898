/*
 * Paging request for one int operation goods id; the constructor takes page before size, the
 * reverse of field order.
 */
package com.brivavik.bizranking.network.request;

public class GetMoreFavourManualOperationGoodsRequest {

    private int operationGoodsId;
    private int size;
    private int page;

    public GetMoreFavourManualOperationGoodsRequest(int operationGoodsId, int page, int size) {
        this.operationGoodsId = operationGoodsId;
        this.page = page;
        this.size = size;
    }
}
