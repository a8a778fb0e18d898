/*
 * Category queue response for a user: frequent, top, recommended and full category lists plus page
 * banners, all returned as stored without null filtering.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.List;

public class GetFirstCategoryQueueByUserResponse {
    private List<Category> frequentCategories;
    private List<Category> topCategories;
    /**
     * recommendedCategories and banners have getters but no setters, so only reflective
     * population, such as a JSON mapper, fills them. The other three lists can also be set
     * directly.
     */
    private List<Category> recommendedCategories;
    private List<Category> categories;
    private List<PageBanner> banners;

    /**
     * 获取banner列表
     */
    public List<PageBanner> getBanners() {
        // This returns the stored list itself, so changes a caller makes show up in later calls.
        return banners;
    }
    /**
     * 根据json解析一级分类数据
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * 获取频繁查看分类列表
     */
    public List<Category> getFrequentCategories() {
        return frequentCategories;
    }

    /**
     * 获取推荐分类列表
     */
    public List<Category> getRecommendedCategories() {
        return recommendedCategories;
    }

    /**
     * 获取topCategories列表
     */
    public List<Category> getTopCategories() {
        return topCategories;
    }

    /**
     * 获取categories
     */
    public List<Category> getCategories() {
        return categories;
    }

    /**
     * 根据json解析频繁查看分类列表
     */
    public void setFrequentCategories(List<Category> frequentCategories) {
        this.frequentCategories = frequentCategories;
    }

    /**
     * 根据json解析topCategories列表
     */
    public void setTopCategories(List<Category> topCategories) {
        this.topCategories = topCategories;
    }

}
