/*
 * Read-only holder of a goods listing with title, photo, price, cashback, item id, link and shop
 * name, plus one derived value, the final price.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class ArtificiallyChannel {

    private String channelId;
    private String title;
    private String photoUrl;
    private float price;
    private long numIid;
    private float memberCashback;
    private byte userType;
    private String link;
    private String sellerShopTitle;

    public String getChannelId() {
        return channelId;
    }

    /**
     * Computed on each call as price minus memberCashback, e.g. 59.9 minus 10.0 gives about 49.9;
     * float arithmetic can add small rounding, and a cashback above the price gives a negative
     * result.
     */
    public float getFinalPrice() {
        return price - memberCashback;
    }

    public String getLink() {
        return link;
    }

    public float getMemberCashback() {
        return memberCashback;
    }

    public long getNumIid() {
        return numIid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public float getPrice() {
        return price;
    }

    public String getSellerShopTitle() {
        return sellerShopTitle;
    }

    public String getTitle() {
        return title;
    }

    public byte getUserType() {
        return userType;
    }

}
