/*
 * Holds a shopping comment tied to spu, sku and order ids, along with its text, an int score, an
 * anonymity flag and a reference to the caller's list of photo URLs, all set in the constructor.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class AddShoppingCommentRequest {

    private String spuId;
    private String skuId;
    private String orderId;
    private String content;
    private int score;
    private boolean anonymous;
    private List<String> photoUrls;

    public AddShoppingCommentRequest(String spuId, String skuId, String orderId, String content, int score,
                                     boolean anonymous, List<String> photoUrls) {
        this.spuId = spuId;
        this.skuId = skuId;
        this.orderId = orderId;
        this.content = content;
        this.score = score;
        this.anonymous = anonymous;
        this.photoUrls = photoUrls;
    }
}
