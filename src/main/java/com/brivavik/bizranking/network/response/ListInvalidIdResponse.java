/*
 * Carries four lists of id strings, for car, city, medicine and general rankings, each returned as
 * stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import java.util.List;

public class ListInvalidIdResponse {
    private List<String> carRankingIds;
    private List<String> cityRankingIds;
    private List<String> medicineRankingIds;
    private List<String> rankingIds;

    public List<String> getCarRankingIds() {
        return carRankingIds;
    }

    public List<String> getCityRankingIds() {
        return cityRankingIds;
    }

    public List<String> getMedicineRankingIds() {
        return medicineRankingIds;
    }

    public List<String> getRankingIds() {
        return rankingIds;
    }
}
