/*
 * Upper-snake-case string keys for content categories: brand, item and book rankings, evaluations,
 * special topics, promotion events and discounts, and hot-sale goods within brand rankings.
 */
package com.brivavik.bizranking.constant;

public interface ContentType {

    String brandRanking                        = "BRAND_RANKING";
    String evaluation                          = "EVALUATION";
    String specialTopic                        = "SPECIAL_TOPIC";
    String itemRanking                         = "ITEM_RANKING";
    String bookRanking                         = "BOOK_RANKING";
    String promotionEvent                      = "PROMOTION_EVENT";
    String promotionDiscount                   = "PROMOTION_DISCOUNT";
    String brandRankingHotSaleGood             = "BRAND_RANKING_HOT_SALE_GOOD";
}
