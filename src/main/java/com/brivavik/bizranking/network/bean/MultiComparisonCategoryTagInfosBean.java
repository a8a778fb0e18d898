/*
 * Wraps a list of comparison-category tag entries given at construction and looks up a title by
 * category id.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;
import java.util.Objects;

/**
 * 多比较维度商品标签信息
 */

public class MultiComparisonCategoryTagInfosBean {
    private List<ComparisonCategoryTagInfo> tagInfos;

    public MultiComparisonCategoryTagInfosBean(List<ComparisonCategoryTagInfo> tagInfos) {
        this.tagInfos = tagInfos;
    }

    /**
     * Scans in list order and returns the title of the first entry whose id matches under
     * Objects.equals, so a null argument matches an entry with a null id; a null or empty list, or
     * no match, yields an empty string rather than null.
     */
    public String getName(Integer comparisonCategoryId) {
        if (tagInfos == null || tagInfos.isEmpty()) {
            return "";
        }
        for (ComparisonCategoryTagInfo tagInfo : tagInfos) {
            if (Objects.equals(tagInfo.getComparisonCategoryId(), comparisonCategoryId)) {
                return tagInfo.getTitle();
            }
        }
        return "";
    }

    public List<ComparisonCategoryTagInfo> getTagInfos() {
        return tagInfos;
    }
}
