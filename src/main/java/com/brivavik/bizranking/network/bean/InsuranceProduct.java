/*
 * Describes one insurance product in a ranking card: its title, company, channel, photo, product
 * and template ids, and minimum price.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class InsuranceProduct {
    private String channel;
    private String company;
    private BigDecimal minPrice;
    private String photoUrl;
    private Integer productId;
    private Integer templateId;
    private String title;

    public String getChannel() {
        return channel;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Returns the price as a float for display, so a missing price reads as 0 and any precision
     * beyond float is dropped.
     */
    public float getMinPrice() {
        return minPrice == null ? 0 : minPrice.floatValue();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public String getTitle() {
        return title;
    }
}
