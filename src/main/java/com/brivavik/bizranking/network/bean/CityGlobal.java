/*
 * One business's entry in a ranking, holding its ids, score data, the Business itself and its
 * bookings. getBestSaleBooking picks the booking with the highest volume, and getTotalScore turns
 * a missing score into 0. Everything else is a plain getter or setter.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 榜单中的商家信息
 */
public class CityGlobal implements Serializable{
    private String globalId; //附加信息唯一标识
    private String rankingId; //排行榜唯一标识
    private String businessId; //商家unicode
    private String businessName; //商家商圈
    /**
     * Boxed Integer, so it can be null. getTotalScore hides that case by returning 0.
     */
    private Integer totalScore; //总分
    private String tagScore; //分段得分
    private List<GlobalScore> globalScores;
    private Business business;

    private List<CityBooking> bookings;

    /**
     * A linear scan that keeps the index of the largest volume. A later booking replaces the
     * current best only when its volume is strictly larger, so ties keep the earliest one. For
     * example, volumes 5, 9, 9 give index 1. A null or empty list returns null.
     */
    public CityBooking getBestSaleBooking(){
        CityBooking target = null;
        if (bookings!=null && !bookings.isEmpty()){
            int index = 0;
            for (int i=0; i<bookings.size(); i++) {
                if (bookings.get(i).getVolume()>bookings.get(index).getVolume()){
                    index = i;
                }
            }
            target = bookings.get(index);
        }
        return target;
    }

    public List<CityBooking> getBookings() {
        return bookings;
    }

    public Business getBusiness() {
        return business;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getGlobalId() {
        return globalId;
    }

    public List<GlobalScore> getGlobalScores() {
        return globalScores;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getTagScore() {
        return tagScore;
    }

    /**
     * A null score reads as 0, so callers that compare with 0 treat a missing score and a zero
     * score alike. CityRanking.isHaveTotalScore relies on this.
     */
    public Integer getTotalScore() {
        return this.totalScore==null?0:totalScore;
    }

    public void setBookings(List<CityBooking> bookings) {
        this.bookings = bookings;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setGlobalScores(List<GlobalScore> globalScores) {
        this.globalScores = globalScores;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setTagScore(String tagScore) {
        this.tagScore = tagScore;
    }

    /**
     * There are two overloads. The int version autoboxes. The Integer version also accepts null,
     * which getTotalScore then reports as 0.
     */
    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }
}
