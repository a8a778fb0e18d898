/*
 * Request body carrying four lists of ranking ids: general, city, medicine and car.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class ListInvalidIdRequest {

    private List<String> carRankingIds;
    private List<String> cityRankingIds;
    private List<String> medicineRankingIds;
    private List<String> rankingIds;

    /**
     * Constructor order is general, city, medicine, car, which differs from field declaration
     * order; lists are stored by reference without copying.
     */
    public ListInvalidIdRequest(List<String> rankingIds, List<String> cityRankingIds,
                                List<String> medicineRankingIds, List<String> carRankingIds) {
        this.rankingIds = rankingIds;
        this.cityRankingIds = cityRankingIds;
        this.medicineRankingIds = medicineRankingIds;
        this.carRankingIds = carRankingIds;
    }
}
