/*
 * Holds two search result pages, hospitals and department rankings, either of which can be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.HospitalDepartmentRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.HospitalSearchDisplayView;

public class HospitalGeneralSearchResponse {

    private DataPage<HospitalSearchDisplayView> hospitalDataPage;
    private DataPage<HospitalDepartmentRankingSearchDisplayView> hospitalDepartmentRankingDataPage;

    public DataPage<HospitalSearchDisplayView> getHospitalDataPage() {
        return hospitalDataPage;
    }

    public DataPage<HospitalDepartmentRankingSearchDisplayView> getHospitalDepartmentRankingDataPage() {
        return hospitalDepartmentRankingDataPage;
    }

    /**
     * Returns false as soon as either page is non-null and non-empty, so the result is true only
     * when both are null or empty. The order of the two checks does not change the result.
     */
    public boolean isEmpty() {
        if (hospitalDepartmentRankingDataPage != null && !hospitalDepartmentRankingDataPage.isEmpty()) {
            return false;
        }
        if (hospitalDataPage != null && !hospitalDataPage.isEmpty()) {
            return false;
        }
        return true;
    }
}
