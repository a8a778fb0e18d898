/*
 * Requests one page of comments for a string product id; paging is by page index and page size
 * rather than by offset and limit.
 */
package com.brivavik.bizranking.network.request;

public class ListJDCommentRequest {

    private String productId;   //商品ID
    private int pageIndex;  //页码
    private int pageSize;   //每页条数

    public ListJDCommentRequest(String productId, int pageIndex, int pageSize) {
        this.productId = productId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
