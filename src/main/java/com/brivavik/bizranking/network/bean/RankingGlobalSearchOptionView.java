/*
 * Carries one brand option for a global search: logo and name strings, a nested SearchOptionView
 * and a boxed seq value, all returned unchanged, so each may be null.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 品牌榜全局搜索品牌选项数据模型
 */

public class RankingGlobalSearchOptionView {
    /** 品牌Logo */
    private String brandLogo;
    /** 品牌名 */
    private String brandName;
    /** 搜索选项 */
    private SearchOptionView searchOption;
    /** 排序 */
    private Integer seq;

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public SearchOptionView getSearchOption() {
        return searchOption;
    }

    public Integer getSeq() {
        return seq;
    }
}
