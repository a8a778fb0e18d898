/*
 * Holds the many result sections of one parameterised search, each mostly a DataPage of display
 * views, and adds read helpers on top of plain getters. Nothing in the class assigns its fields,
 * so callers only read what was placed there from outside. Several helpers pull one section's data
 * list and drop entries whose id matches a given value, with zero meaning no filtering. The
 * price-reduction helpers group notices by the day of month of their start time:
 * getPriceReductionDateById yields the same day string that getPriceReductionDateByDate matches
 * against. Two getters substitute or hide a section rather than returning the field as stored.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.CarRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.CityRanking;
import com.brivavik.bizranking.network.bean.ClothesExpertArticleView;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingView;
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.network.bean.HotProductExpertReviewView;
import com.brivavik.bizranking.network.bean.MedicineRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.MultiCountdownBannerView;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.ProductBrandSetDisplayView;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.network.bean.PurchaseGuideDisplayView;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.network.bean.RankingGlobalDisplayView;
import com.brivavik.bizranking.network.bean.SearchPromotionView;
import com.brivavik.bizranking.network.bean.ShopRewardSimpleView;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.network.bean.StockTakingDisplayView;
import com.brivavik.bizranking.network.bean.StockTakingGoodsDisplayView;
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SearchWithParamsResponse {

    /**
     * Shares its type with brandRanking, which lets getBrandRanking hand this page out in place of
     * an empty brand section.
     */
    private DataPage<MultiRankingSearchDisplayView> multiRankings;
    private DataPage<MultiRankingSearchDisplayView> brandRanking;
    private DataPage<MedicineRankingSearchDisplayView> medicineRanking;
    private DataPage<ShortPostDisplayView> dressMatchings;
    private DataPage<MultiEvaluationDisplayView> evaluationVideos;
    private DataPage<ClothesExpertArticleView> expertArticles;
    private DataPage<CarRankingSearchDisplayView> carRanking;
    private List<PurchaseGuideDisplayView> purchaseGuides;
    private DataPage<PurchasePromotionShopDisplayView> promotionShops;
    private DataPage<SpecCostEffectiveRecordDisplayView> costEffectiveGoods;
    private DataPage<SpecNewOnSaleRecordDisplayView> newOnSaleGoods;
    private DataPage<PurchasePriceReductionNoticeDisplayView> priceReductionNotices;
    private DataPage<RankingGlobalDisplayView> globals;
    private DataPage<ProductSetSimpleView> productSets;
    private DataPage<ProductBrandSetDisplayView> productBrandSets;
    private DataPage<HotProductExpertReviewView> hotProductExpertReviews;
    private DataPage<StockTakingDisplayView> stockTakings;
    private DataPage<StockTakingGoodsDisplayView> stockTakingGoods;
    private DataPage<SpecRepresentativeWorkRecordDisplayView> representativeWordGoods;
    private MultiCountdownBannerView multiCountdownBanner;
    private DataPage<HistoricalLowPriceGoodsView> historicalLowPriceGoods;
    private DataPage<Event220618GoodsRankingView> event20220618GoodsRankings;
    private List<String> expertAvatars;
    private DataPage<ShopRewardSimpleView> shopRewards;
    private List<Integer> sortingArray;
    private DataPage<ComparisonPlatformGoodsItemView> largeCouponGoods;
    private DataPage<ComparisonPlatformGoodsItemView> highSubsidyGoods;
    private DataPage<SuperLowPriceGoodsView> superLowPriceGoods;
    private DataPage<CityRanking> cityRankings;
    private DataPage<SearchPromotionView> evaluationAndLightComments;
    private DataPage<SearchPromotionView> evaluationAndVideoAndLightComments;


    /**
     * Falls back to the multiRankings section when brandRanking is missing or its page reports no
     * data, so callers get one of the two same-typed pages; the result is still null when
     * multiRankings is null as well.
     */
    public DataPage<MultiRankingSearchDisplayView> getBrandRanking() {
        if (brandRanking == null || brandRanking.isDataEmpty()) {
            return multiRankings;
        }
        return brandRanking;
    }

    public DataPage<CarRankingSearchDisplayView> getCarRanking() {
        return carRanking;
    }

    public DataPage<CityRanking> getCityRankings() {
        return cityRankings;
    }

    /**
     * Returns the cost-effective goods with every record whose id equals removeUid left out,
     * keeping the order of the rest; for ids [3, 5, 3] and removeUid 3 the result is [5]. The
     * costEffectiveGoods page must be set, because its data list is read with no null check.
     */
    public List<SpecCostEffectiveRecordDisplayView> getCostEffectiveDataListWithFilterId(int removeUid) {
        List<SpecCostEffectiveRecordDisplayView> costEffectiveRecordList = new ArrayList<>();
        List<SpecCostEffectiveRecordDisplayView> costEffectiveList = getCostEffectiveGoods().getDataList();
        // Zero disables filtering and hands back the page's own list instead of the fresh one, so
        // changes to the result reach the page; any other value, negatives included, is compared
        // against the ids.
        if (removeUid == 0) {
            return costEffectiveList;
        }
        for (int i = 0; i < costEffectiveList.size(); i++) {
            if (costEffectiveList.get(i).getId() != removeUid) {
                costEffectiveRecordList.add(costEffectiveList.get(i));
            }
        }
        return costEffectiveRecordList;
    }

    public DataPage<SpecCostEffectiveRecordDisplayView> getCostEffectiveGoods() {
        return costEffectiveGoods;
    }

    public DataPage<ShortPostDisplayView> getDressMatchings() {
        return dressMatchings;
    }

    public DataPage<SearchPromotionView> getEvaluationAndLightComments() {
        return evaluationAndLightComments;
    }

    public DataPage<SearchPromotionView> getEvaluationAndVideoAndLightComments() {
        return evaluationAndVideoAndLightComments;
    }

    public DataPage<MultiEvaluationDisplayView> getEvaluationVideos() {
        return evaluationVideos;
    }

    public DataPage<Event220618GoodsRankingView> getEvent20220618GoodsRankings() {
        return event20220618GoodsRankings;
    }

    public DataPage<ClothesExpertArticleView> getExpertArticles() {
        return expertArticles;
    }

    public List<String> getExpertAvatars() {
        return expertAvatars;
    }

    public DataPage<RankingGlobalDisplayView> getGlobals() {
        return globals;
    }

    public DataPage<ComparisonPlatformGoodsItemView> getHighSubsidyGoods() {
        return highSubsidyGoods;
    }

    /**
     * Same removal as the cost-effective helper, but matched on each goods view's long item id
     * instead of a record id; every matching entry is dropped, and the highSubsidyGoods page must
     * be present.
     */
    public List<ComparisonPlatformGoodsItemView> getHighSubsidyGoodsListWithFilterId(long filterItemId) {
        List<ComparisonPlatformGoodsItemView> sourceList = new ArrayList<>();
        List<ComparisonPlatformGoodsItemView> readList = getHighSubsidyGoods().getDataList();
        // A zero item id returns the page's own list, not a copy, so callers that edit the result
        // also edit the page.
        if (filterItemId == 0) {
            return readList;
        }
        for (int i = 0; i < readList.size(); i++) {
            if (readList.get(i).getItemId() != filterItemId) {
                sourceList.add(readList.get(i));
            }
        }
        return sourceList;
    }

    public DataPage<HistoricalLowPriceGoodsView> getHistoricalLowPriceGoods() {
        return historicalLowPriceGoods;
    }

    /**
     * Drops every historical-low-price goods view whose item id equals filterItemId and keeps the
     * rest in order; for item ids [8, 9] and filter 9 the result is [8].
     */
    public List<HistoricalLowPriceGoodsView> getHistoricalLowPriceGoodsWithFilterId(long filterItemId) {
        List<HistoricalLowPriceGoodsView> sourceList = new ArrayList<>();
        List<HistoricalLowPriceGoodsView> readList = getHistoricalLowPriceGoods().getDataList();
        if (filterItemId == 0) {
            return readList;
        }
        for (int i = 0; i < readList.size(); i++) {
            if (readList.get(i).getItemId() != filterItemId) {
                sourceList.add(readList.get(i));
            }
        }
        return sourceList;
    }

    public DataPage<HotProductExpertReviewView> getHotProductExpertReviews() {
        return hotProductExpertReviews;
    }

    public DataPage<ComparisonPlatformGoodsItemView> getLargeCouponGoods() {
        return largeCouponGoods;
    }

    /**
     * Drops large-coupon goods by long item id in the same way; the largeCouponGoods page must be
     * set.
     */
    public List<ComparisonPlatformGoodsItemView> getLargeCouponGoodsWithFilterId(long filterItemId) {
        List<ComparisonPlatformGoodsItemView> sourceList = new ArrayList<>();
        List<ComparisonPlatformGoodsItemView> readList = getLargeCouponGoods().getDataList();
        if (filterItemId == 0) {
            return readList;
        }
        for (int i = 0; i < readList.size(); i++) {
            if (readList.get(i).getItemId() != filterItemId) {
                sourceList.add(readList.get(i));
            }
        }
        return sourceList;
    }

    /**
     * Hides the medicine section by returning null whenever the app-wide channel check on
     * BizrankingApp returns true, whether or not medicineRanking holds data. Callers must
     * therefore handle null here even when the response carried this section.
     */
    public DataPage<MedicineRankingSearchDisplayView> getMedicineRanking() {
        if (BizrankingApp.getInstance().isBaiduOrXiaomiChannel()) {
            return null;
        }
        return medicineRanking;
    }

    public MultiCountdownBannerView getMultiCountdownBanner() {
        return multiCountdownBanner;
    }

    /**
     * Returns the new-on-sale records without those whose id equals removeUid, in their original
     * order; zero returns the page's own list unchanged and uncopied.
     */
    public List<SpecNewOnSaleRecordDisplayView> getNewOnSaleDataListWithFilterId(int removeUid) {
        List<SpecNewOnSaleRecordDisplayView> newOnSaleRecordList = new ArrayList<>();
        List<SpecNewOnSaleRecordDisplayView> newOnSaleList = getNewOnSaleGoods().getDataList();
        if (removeUid == 0) {
            return newOnSaleList;
        }
        for (int i = 0; i < newOnSaleList.size(); i++) {
            if (newOnSaleList.get(i).getId() != removeUid) {
                newOnSaleRecordList.add(newOnSaleList.get(i));
            }
        }
        return newOnSaleRecordList;
    }

    public DataPage<SpecNewOnSaleRecordDisplayView> getNewOnSaleGoods() {
        return newOnSaleGoods;
    }

    /**
     * Builds the notices to show for one day. With an empty or null date it keeps the notices that
     * have not yet ended; otherwise it keeps the notices whose start time falls on that day of the
     * month in the device's default time zone.
     */
    public List<PurchasePriceReductionNoticeDisplayView> getPriceReductionDateByDate(String date, int removeUid) {
        List<PurchasePriceReductionNoticeDisplayView> priceReductionNoticeList = new ArrayList<>();
        // One Calendar serves every notice; setTime replaces its whole instant on each pass, so no
        // state carries from one iteration to the next.
        Calendar calendar = Calendar.getInstance();
        List<PurchasePriceReductionNoticeDisplayView> priceReductionList = getPriceReductionNotices().getDataList();
        for (PurchasePriceReductionNoticeDisplayView view : priceReductionList) {
            // TextUtils.isEmpty treats null and "" alike, so both select the still-running branch.
            if (TextUtils.isEmpty(date)) {
                // End and start times are handled as epoch milliseconds; a notice ending at
                // exactly the current millisecond is kept.
                if (view.getEndTime() >= System.currentTimeMillis()
                        && (removeUid <= 0 || view.getId() != removeUid)) {
                    priceReductionNoticeList.add(view);
                }
            } else {
                calendar.setTime(new Date(view.getStartTime()));
                // The day is matched as an unpadded decimal string, so a start on the 7th matches
                // "7" but not "07". Month and year are ignored, so starts on the 7th of two
                // different months both match.
                if (Objects.equals(date, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)))) {
                    if (removeUid <= 0 || view.getId() != removeUid) {
                        priceReductionNoticeList.add(view);
                    }
                }
            }
        }
        return priceReductionNoticeList;
    }

    /**
     * Gives the day-of-month string of the first notice whose id equals id, in the same unpadded
     * form that getPriceReductionDateByDate compares against, so the result can be passed back to
     * select that notice's day. It returns "" when no notice matches, and the other method treats
     * "" as the still-running case.
     */
    public String getPriceReductionDateById(int id) {
        Calendar calendar = Calendar.getInstance();
        List<PurchasePriceReductionNoticeDisplayView> priceReductionList = getPriceReductionNotices().getDataList();
        for (PurchasePriceReductionNoticeDisplayView view : priceReductionList) {
            if (view.getId() == id) {
                calendar.setTime(new Date(view.getStartTime()));
                return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        return "";
    }

    public DataPage<PurchasePriceReductionNoticeDisplayView> getPriceReductionNotices() {
        return priceReductionNotices;
    }

    public DataPage<ProductBrandSetDisplayView> getProductBrandSets() {
        return productBrandSets;
    }

    public DataPage<ProductSetSimpleView> getProductSets() {
        return productSets;
    }

    /**
     * Filters promotion shops by record id in the same way: each shop whose id equals removeUid is
     * dropped, and zero returns the page's own list.
     */
    public List<PurchasePromotionShopDisplayView> getPromotionShopDataListWithFilterId(int removeUid) {
        List<PurchasePromotionShopDisplayView> promotionShopList = new ArrayList<>();
        List<PurchasePromotionShopDisplayView> shopList = getPromotionShops().getDataList();
        if (removeUid == 0) {
            return shopList;
        }
        for (int i = 0; i < shopList.size(); i++) {
            if (shopList.get(i).getId() != removeUid) {
                promotionShopList.add(shopList.get(i));
            }
        }
        return promotionShopList;
    }

    public DataPage<PurchasePromotionShopDisplayView> getPromotionShops() {
        return promotionShops;
    }

    public List<PurchaseGuideDisplayView> getPurchaseGuides() {
        return purchaseGuides;
    }

    /**
     * Removes the representative-work records whose id equals removeUid; the
     * representativeWordGoods page must be set, and zero returns its list as is.
     */
    public List<SpecRepresentativeWorkRecordDisplayView> getRepresentativeDataListWithFilterId(int removeUid) {
        List<SpecRepresentativeWorkRecordDisplayView> representativeWordList = new ArrayList<>();
        List<SpecRepresentativeWorkRecordDisplayView> repWordList = getRepresentativeWordGoods().getDataList();
        if (removeUid == 0) {
            return repWordList;
        }
        for (int i = 0; i < repWordList.size(); i++) {
            if (repWordList.get(i).getId() != removeUid) {
                representativeWordList.add(repWordList.get(i));
            }
        }
        return representativeWordList;
    }

    public DataPage<SpecRepresentativeWorkRecordDisplayView> getRepresentativeWordGoods() {
        return representativeWordGoods;
    }

    public DataPage<ShopRewardSimpleView> getShopRewards() {
        return shopRewards;
    }

    public List<Integer> getSortingArray() {
        return sortingArray;
    }

    public DataPage<StockTakingGoodsDisplayView> getStockTakingGoods() {
        return stockTakingGoods;
    }

    public DataPage<StockTakingDisplayView> getStockTakings() {
        return stockTakings;
    }

    public DataPage<SuperLowPriceGoodsView> getSuperLowPriceGoods() {
        return superLowPriceGoods;
    }

    /**
     * Drops super-low-price goods whose item id equals filterItemId, keeping order; zero returns
     * the page's own list rather than a copy.
     */
    public List<SuperLowPriceGoodsView> getSuperLowPriceGoodstWithFilterId(long filterItemId) {
        List<SuperLowPriceGoodsView> sourceList = new ArrayList<>();
        List<SuperLowPriceGoodsView> readList = getSuperLowPriceGoods().getDataList();
        if (filterItemId == 0) {
            return readList;
        }
        for (int i = 0; i < readList.size(); i++) {
            if (readList.get(i).getItemId() != filterItemId) {
                sourceList.add(readList.get(i));
            }
        }
        return sourceList;
    }
}
