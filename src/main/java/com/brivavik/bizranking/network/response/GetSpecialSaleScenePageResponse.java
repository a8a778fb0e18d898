/*
 * Holds the special-sale scene page data: banners, discount groups, discounts, phases and wiki
 * entries, filled through setters or by whatever maps the response. Only banners and wikis are
 * filtered on read, and the other getters return the stored lists, which may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountGroup;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.SimpleRankingWikiView;
import com.brivavik.bizranking.network.bean.SpecialSalePhase;

import java.util.ArrayList;
import java.util.List;

public class GetSpecialSaleScenePageResponse {
    private List<PageBanner> banners;
    private List<DiscountGroup> discountGroups;
    private List<DiscountView> discounts;
    private List<SpecialSalePhase> phases;
    private List<SimpleRankingWikiView> wikis;

    /**
     * Builds a fresh list on each call holding only non-null banners whose isValid() is true, so a
     * null or empty field gives an empty list, never null.
     */
    public List<PageBanner> getBanners() {
        List<PageBanner> result = new ArrayList<>();
        if (banners != null && !banners.isEmpty()) {
            for (PageBanner pageBanner : banners) {
                if (pageBanner != null && pageBanner.isValid()) {
                    result.add(pageBanner);
                }
            }
        }

        return result;
    }

    public List<DiscountGroup> getDiscountGroups() {
        return discountGroups;
    }

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public List<SpecialSalePhase> getPhases() {
        return phases;
    }

    public List<SimpleRankingWikiView> getWikis() {
        // Drops wiki entries whose subtitles are null or empty from the stored list itself, so the
        // field stays trimmed for later calls; a null field is returned as null.
        if (wikis != null) {
            // Walks from the end so removing index i does not shift the entries still to be
            // checked.
            for (int i = wikis.size() - 1; i >= 0; i--) {
                if (wikis.get(i).getSubTitles() == null || wikis.get(i).getSubTitles().isEmpty()) {
                    wikis.remove(i);
                }
            }
        }
        return wikis;
    }

    public void setBanners(List<PageBanner> banners) {
        this.banners = banners;
    }

    public void setDiscountGroups(List<DiscountGroup> discountGroups) {
        this.discountGroups = discountGroups;
    }

    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }

    public void setPhases(List<SpecialSalePhase> phases) {
        this.phases = phases;
    }

    public void setWikis(List<SimpleRankingWikiView> wikis) {
        this.wikis = wikis;
    }
}
