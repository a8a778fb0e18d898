/*
 * Describes one prize: a title, a photo URL and an integer state, plus shipping data as an express
 * company name, an express order id and an ExpressInfo object, all read through getters.
 */
package com.brivavik.bizranking.network.bean;

public class PrizeRecord {

    private String expressCompany;
    private ExpressInfo expressInfo;
    private String expressOrderId;
    private String photoUrl;
    private int state;
    private String title;

    public String getExpressCompany() {
        return expressCompany;
    }

    public ExpressInfo getExpressInfo() {
        return expressInfo;
    }

    public String getExpressOrderId() {
        return expressOrderId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }
}
