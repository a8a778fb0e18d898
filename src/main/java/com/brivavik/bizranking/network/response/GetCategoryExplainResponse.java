/*
 * Wraps one ranking category explanation with a getter and a setter; it stays null until something
 * assigns it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingCategoryExplain;

public class GetCategoryExplainResponse {

    private RankingCategoryExplain categoryExplain;

    public RankingCategoryExplain getCategoryExplain() {
        return categoryExplain;
    }

    public void setCategoryExplain(RankingCategoryExplain categoryExplain) {
        this.categoryExplain = categoryExplain;
    }

}
