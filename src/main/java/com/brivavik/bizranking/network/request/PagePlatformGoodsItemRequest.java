/*
 * Carries a goods id, a user type, a page and a page size for one paged request, each set once in
 * the constructor.
 */
package com.brivavik.bizranking.network.request;

public class PagePlatformGoodsItemRequest {

    private Long goodsId;
    private Integer userType;
    private int page;
    private int size;

    public PagePlatformGoodsItemRequest(Long goodsId, Integer userType, int page, int size) {
        this.goodsId = goodsId;
        this.userType = userType;
        this.page = page;
        this.size = size;
    }
}
