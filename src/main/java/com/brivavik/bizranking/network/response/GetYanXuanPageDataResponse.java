/*
 * Holds the lists for one page: banners, brand manufacturers and three Spu lists (new, recommended
 * and top). The have* checks let callers decide which sections to show. Each check reads through
 * the getter and is true only when the list is non-null and non-empty, so a null list and an empty
 * list are treated the same. newSpus has no matching check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BrandManufacturer;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.Spu;

import java.util.List;

/**
 * 获取严选页面数据响应
 */


public class GetYanXuanPageDataResponse {

    public List<PageBanner> getBanners() {
        return banners;
    }

    public List<BrandManufacturer> getBrandManufacturers() {
        return brandManufacturers;
    }

    public List<Spu> getNewSpus() {
        return newSpus;
    }

    public List<Spu> getRecommendedSpus() {
        return recommendedSpus;
    }

    public List<Spu> getTopSpus() {
        return topSpus;
    }

    /**
     * Calls getBanners twice; a null list stops at the first test, so isEmpty is never called on
     * null.
     */
    public boolean haveBanners(){
        return getBanners() != null && !getBanners().isEmpty();
    }

    /**
     * Tests recommendedSpus, so changing that field changes what this flag reports.
     */
    public boolean haveEditorSelections(){
        return getRecommendedSpus() != null && !getRecommendedSpus().isEmpty();
    }

    /**
     * Tests topSpus; as with the other checks, a null list gives false instead of throwing.
     */
    public boolean haveHottestRecommends(){
        return getTopSpus() != null && !getTopSpus().isEmpty();
    }

    /**
     * Tests brandManufacturers with the same null-then-empty order.
     */
    public boolean haveManufacturers(){
        return getBrandManufacturers() != null && !getBrandManufacturers().isEmpty();
    }

    public void setBanners(List<PageBanner> banners) {
        this.banners = banners;
    }

    public void setBrandManufacturers(List<BrandManufacturer> brandManufacturers) {
        this.brandManufacturers = brandManufacturers;
    }

    public void setNewSpus(List<Spu> newSpus) {
        this.newSpus = newSpus;
    }

    public void setRecommendedSpus(List<Spu> recommendedSpus) {
        this.recommendedSpus = recommendedSpus;
    }

    public void setTopSpus(List<Spu> topSpus) {
        this.topSpus = topSpus;
    }

    private List<PageBanner> banners;
    private List<BrandManufacturer> brandManufacturers;
    private List<Spu> newSpus;
    private List<Spu> recommendedSpus;
    private List<Spu> topSpus;
}
