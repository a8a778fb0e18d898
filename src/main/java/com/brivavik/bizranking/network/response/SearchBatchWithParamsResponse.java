/*
 * Collects the results of one batched search as separate sections. Most sections are wrapped in
 * DataPage, a few are plain lists (brands, expertAvatars, sortingArray), and one is a single
 * banner object. Nothing in the class assigns its fields; they are only read through getters, each
 * returning the stored reference unchanged, so a section absent from the data reads as null.
 * sortingArray sits beside the sections and is returned as is, without any check against them.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BrandLogoView;
import com.brivavik.bizranking.network.bean.ClothesExpertArticleView;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingView;
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.network.bean.HotProductExpertReviewView;
import com.brivavik.bizranking.network.bean.MultiCountdownBannerView;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.network.bean.SearchPromotionView;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.network.bean.StockTakingDisplayView;
import com.brivavik.bizranking.network.bean.StockTakingGoodsDisplayView;

import java.util.List;

/**
 * 批量搜索的返参
 */
public class SearchBatchWithParamsResponse {
    /**
     * brands is a plain List rather than a DataPage, so its getter gives the items directly with
     * no page wrapper around them.
     */
    private List<BrandLogoView> brands;
    private DataPage<SpecCostEffectiveRecordDisplayView> costEffectiveGoods;
    private DataPage<ShortPostDisplayView> dressMatchings;                              // 搭配方案分页数组
    /**
     * This field and evaluationAndVideoAndLightComments share the element type
     * SearchPromotionView, so code reading them can tell the two sections apart only by which
     * getter it calls.
     */
    private DataPage<SearchPromotionView> evaluationAndLightComments;                   // 测评和好物点评的列表
    private DataPage<SearchPromotionView> evaluationAndVideoAndLightComments;
    private DataPage<MultiEvaluationDisplayView> evaluationVideos;
    private DataPage<Event220618GoodsRankingView> event20220618GoodsRankings;           // 618活动需要用到的场景
    private DataPage<ClothesExpertArticleView> expertArticles;
    private List<String> expertAvatars;                                                 // 达人头像列表
    private DataPage<HistoricalLowPriceGoodsView> historicalLowPriceGoods;
    private DataPage<HotProductExpertReviewView> hotProductExpertReviews;               // 热门单品
    /**
     * The one section held as a single object rather than a list or page, so callers must handle
     * null before using it.
     */
    private MultiCountdownBannerView multiCountdownBanner;
    private DataPage<MultiRankingSearchDisplayView> multiRankings;
    private DataPage<SpecNewOnSaleRecordDisplayView> newOnSaleGoods;                    // 新上货单品列表
    private DataPage<PurchasePriceReductionNoticeDisplayView> priceReductionNotices;    // 降价好物列表
    private DataPage<ProductSetSimpleView> productSets;
    private DataPage<PurchasePromotionShopDisplayView> promotionShops;                  // 优惠门店列表
    private DataPage<SpecRepresentativeWorkRecordDisplayView> representativeWordGoods;
    /**
     * Holds boxed Integers, so an entry can be null, and two entries compared with == compare
     * references rather than values; use equals or unbox first.
     */
    private List<Integer> sortingArray;                                                 // 模块的排序方式
    private DataPage<StockTakingGoodsDisplayView> stockTakingGoods;
    private DataPage<StockTakingDisplayView> stockTakings;

    /**
     * Returns the field itself without a copy, so changing the returned list also changes this
     * response; the same holds for every getter below.
     */
    public List<BrandLogoView> getBrands() {
        return brands;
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

    /**
     * Returned as stored, so a null list or a null entry reaches the caller unchanged.
     */
    public List<String> getExpertAvatars() {
        return expertAvatars;
    }

    public DataPage<HotProductExpertReviewView> getHotProductExpertReviews() {
        return hotProductExpertReviews;
    }

    /**
     * May be null when the batch carried no banner; the getter adds no default.
     */
    public MultiCountdownBannerView getMultiCountdownBanner() {
        return multiCountdownBanner;
    }

    public DataPage<MultiRankingSearchDisplayView> getMultiRankings() {
        return multiRankings;
    }

    public DataPage<SpecNewOnSaleRecordDisplayView> getNewOnSaleGoods() {
        return newOnSaleGoods;
    }

    public DataPage<PurchasePriceReductionNoticeDisplayView> getPriceReductionNotices() {
        return priceReductionNotices;
    }

    public DataPage<ProductSetSimpleView> getProductSets() {
        return productSets;
    }

    public DataPage<PurchasePromotionShopDisplayView> getPromotionShops() {
        return promotionShops;
    }

    public DataPage<SpecRepresentativeWorkRecordDisplayView> getRepresentativeWordGoods() {
        return representativeWordGoods;
    }

    /**
     * Returns the ordering list as stored; the class checks neither that its entries match the
     * sections present nor that it is non-null.
     */
    public List<Integer> getSortingArray() {
        return sortingArray;
    }

    public DataPage<StockTakingGoodsDisplayView> getStockTakingGoods() {
        return stockTakingGoods;
    }

    public DataPage<StockTakingDisplayView> getStockTakings() {
        return stockTakings;
    }
}
