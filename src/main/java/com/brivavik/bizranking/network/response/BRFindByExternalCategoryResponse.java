/*
 * Carries a list of BrandRankingView entries together with a separate boxed evaluationTotal; both
 * getters return the stored references unchanged, so either may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BrandRankingView;

import java.util.List;

public class BRFindByExternalCategoryResponse {
    private List<BrandRankingView> brandRankingList;
    private Integer evaluationTotal;

    public List<BrandRankingView> getBrandRankingList() {
        return brandRankingList;
    }

    public Integer getEvaluationTotal() {
        return evaluationTotal;
    }
}
