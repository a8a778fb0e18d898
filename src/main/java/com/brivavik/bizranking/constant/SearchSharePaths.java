package com.brivavik.bizranking.constant;

public interface SearchSharePaths {

    /**
     * Every path but the last ends in "?", so query parameters append directly.
     * PATH_CLOTHING_CHOOSE_FOR_YOU ends in "/" instead, so what follows it becomes a path segment.
     */
    String PATH_COST_EFFECTIVE_GOODS = "/search/costEffectiveGoods?";
    String PATH_SHORT_POST = "/search/shortPost?";
    String PATH_LARGE_COUPON = "/search/largeCoupon?";
    String PATH_LARGE_SUBSIDY = "/search/largeSubsidy?";
    String PATH_TODAY_PROMOTION_SHOP = "/search/todayPromotionShop?";
    String PATH_PRICE_REDUCTION_NOTICE = "/search/priceReductionNotice?";
    String PATH_NEW_ARRIVALS = "/search/newArrivals?";
    String PATH_BRAND_MASTERPIECE = "/search/brandMasterpiece?";
    String PATH_HISTORICALLY_LOW_PRICE = "/search/historicallyLowPrice?";
    String PATH_SUPER_LOW_PRICE = "/search/superLowPrice?";
    String PATH_CABBAGE_PRICE_ALSO_GOOD = "/search/cabbagePriceAlsoGood?";
    String PATH_CLOTHING_NEW_PRODUCT = "/searchClothing/newProduct?";
    String PATH_CLOTHING_LIGHT_COMMENTS = "/searchClothing/lightComments?";
    String PATH_CLOTHING_CHOOSE_FOR_YOU = "/searchClothing/chooseForYou/";


}
