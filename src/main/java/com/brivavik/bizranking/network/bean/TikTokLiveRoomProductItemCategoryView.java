/*
 * Holds a product category id and name plus a flash-product flag, all set once in the constructor,
 * since the class has no setters.
 */
package com.brivavik.bizranking.network.bean;

public class TikTokLiveRoomProductItemCategoryView {
    private Long cid;
    private String cname;
    private boolean isFlashProduct;

    /**
     * The id is a boxed Long and is stored as given, so it may be null.
     */
    public TikTokLiveRoomProductItemCategoryView(Long cid, String cname, boolean isFlashProduct) {
        this.cid = cid;
        this.cname = cname;
        this.isFlashProduct = isFlashProduct;
    }

    public Long getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public boolean isFlashProduct() {
        return isFlashProduct;
    }
}
