/*
 * Bundles three independent lists for one page: banners, evaluation categories and recommended
 * evaluations. Each getter returns its list as stored, and nothing filters or links the lists.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.EvaluationCategoryView;
import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.List;

public class ListCategoriesAndRecommendationsResponse {
    private List<PageBanner> bannerList;
    private List<EvaluationCategoryView>categoryList;
    private List<Evaluation>recommendedEvaluationList;

    public List<PageBanner> getBannerList() {
        return bannerList;
    }

    public List<EvaluationCategoryView> getCategoryList() {
        return categoryList;
    }

    public List<Evaluation> getRecommendedEvaluationList() {
        return recommendedEvaluationList;
    }
}
