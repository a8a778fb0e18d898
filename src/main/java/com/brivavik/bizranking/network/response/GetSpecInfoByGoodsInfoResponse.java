/*
 * Holds spec and matching-goods results for a goods lookup. Spec and goods lists come back as new
 * lists without null entries, and department decides whether manual handling is needed.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonGoodsSpecView;
import com.brivavik.bizranking.network.bean.ComparisonGoodsView;

import java.util.ArrayList;
import java.util.List;

public class GetSpecInfoByGoodsInfoResponse {

    private List<ComparisonGoodsSpecView> specs;
    /**
     * Boxed, so a missing match spec id or department stays null.
     */
    private Long matchSpecId;
    private List<ComparisonGoodsView> matchGoods;
    private Integer department;

    public Integer getDepartment() {
        return department;
    }

    public List<ComparisonGoodsView> getMatchGoods() {
        List<ComparisonGoodsView> list = new ArrayList<>();
        if (null != matchGoods && !matchGoods.isEmpty()) {
            for (ComparisonGoodsView item : matchGoods) {
                if (null != item) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public Long getMatchSpecId() {
        return matchSpecId;
    }

    public List<ComparisonGoodsSpecView> getSpecs() {
        List<ComparisonGoodsSpecView> list = new ArrayList<>();
        if (null != specs && !specs.isEmpty()) {
            for (ComparisonGoodsSpecView item : specs) {
                if (null != item) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Only a department of exactly 1 returns true. The null check comes first because comparing a
     * null Integer with 1 would throw NullPointerException on unboxing.
     */
    public boolean isNeedManual() {

        return null != department && department == 1;
    }
}
