/*
 * Holds one insurance ranking card: its ranking id, its title and the products listed on it.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class InsuranceRankingCardView {
    private List<InsuranceProduct> products;
    private Integer rankingId;
    private String title;

    /**
     * A null product list becomes a new empty list, which is not stored back.
     */
    public List<InsuranceProduct> getProducts() {
        return products == null ? new ArrayList<>() : products;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public String getTitle() {
        return title;
    }
}
