/*
 * Carries a tag-filtered goods search: input, ranking and comparison category ids, brand ids, sort
 * type, page, size and two maps from a tag key to its chosen values. It is built either whole
 * through the full constructor, which stores everything by reference, or empty and then filled
 * through the setters. The list and map setters copy what they get, and the map setters also drop
 * keys that have no values.
 */
package com.brivavik.bizranking.network.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGoodsWithTagInfoRequest {

    private String input;
    private String rankingCategoryId;
    private Integer comparisonCategoryId;
    private List<String> brandIds;
    private int sortType;
    private Map<String, List<String>> singleTagPropertyMap;
    private Map<String, List<String>> multipleTagPropertyMap;
    private int page;
    private int size;

    public SearchGoodsWithTagInfoRequest(String input,
                                         String rankingCategoryId,
                                         Integer comparisonCategoryId,
                                         List<String> brandIds,
                                         int sortType,
                                         Map<String, List<String>> singleTagPropertyMap,
                                         Map<String, List<String>> multipleTagPropertyMap,
                                         int page,
                                         int size) {
        this.input = input;
        this.rankingCategoryId = rankingCategoryId;
        this.comparisonCategoryId = comparisonCategoryId;
        this.brandIds = brandIds;
        this.sortType = sortType;
        this.singleTagPropertyMap = singleTagPropertyMap;
        this.multipleTagPropertyMap = multipleTagPropertyMap;
        this.page = page;
        this.size = size;
    }

    /**
     * Leaves every reference field null and every int at 0. Only brand ids, the comparison
     * category id and the two tag maps have setters, so the other fields stay at these defaults.
     */
    public SearchGoodsWithTagInfoRequest() {
    }

    public List<String> getBrandIds() {
        return brandIds;
    }

    public Integer getComparisonCategoryId() {
        return comparisonCategoryId;
    }

    public Map<String, List<String>> getMultipleTagPropertyMap() {
        return multipleTagPropertyMap;
    }

    public Map<String, List<String>> getSingleTagPropertyMap() {
        return singleTagPropertyMap;
    }

    public void setBrandIds(List<String> brandIds) {
        // Copies into a new ArrayList, so later edits to the caller's list don't reach this
        // request; a null argument throws NullPointerException.
        this.brandIds = new ArrayList<>(brandIds);
    }

    public void setComparisonCategoryId(Integer comparisonCategoryId) {
        this.comparisonCategoryId = comparisonCategoryId;
    }

    public void setMultipleTagPropertyMap(Map<String, List<String>> multipleTagPropertyMap) {
        // The old map is replaced before the empty check, so passing an empty map clears earlier
        // values, and a null argument throws on isEmpty only after the old map is gone.
        this.multipleTagPropertyMap = new HashMap<>();
        if (multipleTagPropertyMap.isEmpty()) return;
        for (String key : multipleTagPropertyMap.keySet()) {
            // Skips keys mapped to null or to an empty list, so {color=[red], size=[]} becomes
            // {color=[red]}.
            if (multipleTagPropertyMap.get(key) == null || multipleTagPropertyMap.get(key).isEmpty()) continue;
            // Each kept value list is copied, so the stored lists don't change when the caller's
            // lists do.
            this.multipleTagPropertyMap.put(key, new ArrayList<>(multipleTagPropertyMap.get(key)));
        }
    }

    /**
     * Applies the same replace, filter and copy steps to the single tag map; the method name ends
     * in Properties, not PropertyMap.
     */
    public void setSingleTagProperties(Map<String, List<String>> singleTagPropertyMap) {
        this.singleTagPropertyMap = new HashMap<>();
        if (singleTagPropertyMap.isEmpty()) return;
        for (String key : singleTagPropertyMap.keySet()) {
            if (singleTagPropertyMap.get(key) == null || singleTagPropertyMap.get(key).isEmpty()) continue;
            this.singleTagPropertyMap.put(key, new ArrayList<>(singleTagPropertyMap.get(key)));
        }
    }
}
