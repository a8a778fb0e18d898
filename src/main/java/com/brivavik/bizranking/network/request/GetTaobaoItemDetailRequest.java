/*
 * Describes one Taobao item by its numIid together with its leaf category id and name and its shop
 * id and nick; the ids are boxed Long values and all five are fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetTaobaoItemDetailRequest {
    private String numIid;
    private Long catLeafId;
    private String catLeafName;
    private Long shopId;
    private String shopNick;

    public GetTaobaoItemDetailRequest(String numIid, Long catLeafId, String catLeafName, Long shopId, String shopNick) {
        this.numIid = numIid;
        this.catLeafId = catLeafId;
        this.catLeafName = catLeafName;
        this.shopId = shopId;
        this.shopNick = shopNick;
    }
}
