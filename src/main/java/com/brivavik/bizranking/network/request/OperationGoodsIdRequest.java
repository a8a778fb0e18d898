/*
 * Request body wrapping one boxed operation goods id, which may be null.
 */
package com.brivavik.bizranking.network.request;

public class OperationGoodsIdRequest {

    private Integer operationGoodsId;

    public OperationGoodsIdRequest(Integer operationGoodsId) {
        this.operationGoodsId = operationGoodsId;
    }
}
