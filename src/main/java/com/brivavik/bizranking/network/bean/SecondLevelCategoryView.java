/*
 * Holds a category id, title and list of Evaluation entries, each returned exactly as stored, so
 * the list may be null rather than empty.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * 二级品类展示数据
 */

public class SecondLevelCategoryView {
    /** 用户评价 */
    private List<Evaluation> evaluations;
    /** 品类ID */
    private String id;
    /** 标题 */
    private String title;

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
