/*
 * Detail response for one series model: id, photo, titles, price, selling point, description,
 * suggestion, platform link and platform user type. Only the price is converted on the way out;
 * every other getter returns its field unchanged.
 */
package com.brivavik.bizranking.network.response;

import java.math.BigDecimal;

public class GetGlobalSeriesModelDetailResponse {
    private int id;
    private String photoUrl;
    private String title;
    private BigDecimal price;
    private String sellingPoint;
    private String description;
    private String fullTitle;
    private String suggest;
    private String platformLink;
    private Integer platformUserType;

    public String getDescription() {
        return description;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public int getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPlatformLink() {
        return platformLink;
    }

    public Integer getPlatformUserType() {
        return platformUserType;
    }

    /**
     * doubleValue gives the nearest double, and a missing price yields 0.0, so a zero price and an
     * absent price look the same to callers.
     */
    public double getPrice() {
        return price == null ? 0. : price.doubleValue();
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getTitle() {
        return title;
    }
}
