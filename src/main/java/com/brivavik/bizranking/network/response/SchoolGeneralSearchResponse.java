/*
 * Holds the two DataPages of a school search, one of rankings and one of schools, and reports
 * whether both are empty.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.SchoolRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.SchoolSearchDisplayView;

public class SchoolGeneralSearchResponse {
    private DataPage<SchoolRankingSearchDisplayView> schoolRankingDataPage;
    private DataPage<SchoolSearchDisplayView> schoolDataPage;

    public DataPage<SchoolSearchDisplayView> getSchoolDataPage() {
        return schoolDataPage;
    }

    public DataPage<SchoolRankingSearchDisplayView> getSchoolRankingDataPage() {
        return schoolRankingDataPage;
    }

    /**
     * True only when each page is either null or reports empty through DataPage.isEmpty; one
     * non-empty page makes the whole result non-empty.
     */
    public boolean isEmpty() {
        return (schoolRankingDataPage == null || schoolRankingDataPage.isEmpty()) && (schoolDataPage == null || schoolDataPage.isEmpty());
    }
}
