/*
 * Describes one department's ranking positions: a single city entry, a list of city entries and an
 * optional national entry, plus the department's id and name. isCanLoadMore compares the size of
 * the city list against a threshold that depends on whether a national entry is present.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class HospitalDepartmentSeqDisplayView {
    private RankingSeqDisplayView cityRankingSeqInfo;
    private List<RankingSeqDisplayView> cityRankingSeqInfos;
    private Integer departmentId;
    private String departmentName;
    private RankingSeqDisplayView nationalRankingSeqInfo;

    public RankingSeqDisplayView getCityRankingSeqInfo() {
        return cityRankingSeqInfo;
    }

    public List<RankingSeqDisplayView> getCityRankingSeqInfos() {
        return ListUtils.removeNullObject(cityRankingSeqInfos);
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public RankingSeqDisplayView getNationalRankingSeqInfo() {
        return nationalRankingSeqInfo;
    }

    /**
     * The threshold is 4 with a national entry and 5 without: with a national entry and 5 city
     * entries, 5 > 4 gives true; without it, 5 > 5 gives false. It counts the list returned by
     * removeNullObject, not the raw field.
     */
    public boolean isCanLoadMore() {
        return getCityRankingSeqInfos().size() > (nationalRankingSeqInfo != null ? 4 : 5);
    }
}
