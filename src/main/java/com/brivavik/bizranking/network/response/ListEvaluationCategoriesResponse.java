/*
 * Holds the evaluation categories page data: banners, categories and recommended evaluations. Each
 * is returned as stored with no filtering, so any of them may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.List;

public class ListEvaluationCategoriesResponse {
    private List<PageBanner> banners;
    private List<Category> categories;
    private List<Evaluation> recommend;

    public List<PageBanner> getBanners() {
        return banners;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Evaluation> getRecommend() {
        return recommend;
    }
}
