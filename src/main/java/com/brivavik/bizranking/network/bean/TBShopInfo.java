/*
 * A read-only shop summary with cover, link, nick, a numeric shop id and three float scores.
 */
package com.brivavik.bizranking.network.bean;

public class TBShopInfo {
    private String cover;
    /**
     * Primitive floats default to 0.0f, so an unfilled score reads the same as a real zero.
     */
    private float expressScore;
    private float itemScore;
    private String link;
    private String nick;
    private float sellerScore;
    /**
     * A long id that reads as 0 when unset.
     */
    private long shopId;

    public String getCover() {
        return this.cover;
    }

    public float getExpressScore() {
        return this.expressScore;
    }

    public float getItemScore() {
        return this.itemScore;
    }

    public String getLink() {
        return this.link;
    }

    public String getNick() {
        return this.nick;
    }

    public float getSellerScore() {
        return this.sellerScore;
    }

    public long getShopId() {
        return this.shopId;
    }
}
