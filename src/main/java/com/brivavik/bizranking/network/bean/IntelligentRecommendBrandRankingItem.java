/*
 * Holds one brand entry with a logo, a name and a primitive int score, which reads as 0 when
 * absent.
 */
package com.brivavik.bizranking.network.bean;

public class IntelligentRecommendBrandRankingItem {
    private String brandLogo;
    private String brandName;
    private int score;

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getScore() {
        return score;
    }
}
