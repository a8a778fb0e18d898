/*
 * Records one search history entry as a query text and an optional target id. Equality rests on
 * both fields, so duplicate entries collapse in hash sets and can be found with contains.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.Objects;

public class CityServiceSearchHistoryBean implements Serializable {

    private String searchContent;
    private Integer targetId;
    // 以上两条为判断条件

    public CityServiceSearchHistoryBean(String searchContent, Integer targetId) {
        this.searchContent = searchContent;
        this.targetId = targetId;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals this one. Both fields may
     * be null, and two nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CityServiceSearchHistoryBean.class != o.getClass()) return false;
        CityServiceSearchHistoryBean that = (CityServiceSearchHistoryBean) o;
        return Objects.equals(searchContent, that.searchContent) &&
               Objects.equals(targetId, that.targetId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(searchContent, targetId);
    }

    public String getSearchContent() {
        return searchContent;
    }

    public Integer getTargetId() {
        return targetId;
    }

}
