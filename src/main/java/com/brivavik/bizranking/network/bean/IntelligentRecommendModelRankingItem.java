/*
 * Holds one model entry with a name, a cover, a price as text and a second price as a BigDecimal.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class IntelligentRecommendModelRankingItem {
    private String coverImageAddress;
    /**
     * Returned as a BigDecimal that may be null. Unlike the float price getters elsewhere, it has
     * no zero default.
     */
    private BigDecimal mostReliableSklPrice;
    private String name;
    private String price;

    public String getCoverImageAddress() {
        return coverImageAddress;
    }

    public BigDecimal getMostReliableSklPrice() {
        return mostReliableSklPrice;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
