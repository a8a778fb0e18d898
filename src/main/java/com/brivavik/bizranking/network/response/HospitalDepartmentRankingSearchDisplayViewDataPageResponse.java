/*
 * Wraps a data page of hospital department ranking search views, returned as stored and possibly
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.HospitalDepartmentRankingSearchDisplayView;

public class HospitalDepartmentRankingSearchDisplayViewDataPageResponse {

    private DataPage<HospitalDepartmentRankingSearchDisplayView> hospitalDepartmentRankingDataPage;

    public DataPage<HospitalDepartmentRankingSearchDisplayView> getHospitalDepartmentRankingDataPage() {
        return hospitalDepartmentRankingDataPage;
    }
}
