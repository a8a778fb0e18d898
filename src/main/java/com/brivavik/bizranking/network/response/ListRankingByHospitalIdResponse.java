/*
 * Holds department ranking search views and one general ranking for a hospital, each returned
 * exactly as stored. With no setters, both are filled only by reflection or deserialization.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDepartmentRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.RankingSeqDisplayView;

import java.util.List;

public class ListRankingByHospitalIdResponse {

    private List<HospitalDepartmentRankingSearchDisplayView> departmentRankings;
    private RankingSeqDisplayView generalRanking;

    public List<HospitalDepartmentRankingSearchDisplayView> getDepartmentRankings() {
        return departmentRankings;
    }

    public RankingSeqDisplayView getGeneralRanking() {
        return generalRanking;
    }
}
