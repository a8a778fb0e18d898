/*
 * Upper-snake-case string keys for shopping-cart ad zones. They cover coupons, cart and
 * recommended-material slots, special offers, purchasing channels, evaluation search split into
 * food, clothes and others, suggested evaluations, operation cards, free-to-pay, high-commission
 * goods and one platform-specific zone.
 */
package com.brivavik.bizranking.constant;

public interface ShoppingCartAdZone {

    String coupon                    = "COUPON";
    String searchTbkCoupon           = "SEARCH_TBK_COUPON";
    String tbkCart                   = "TBK_CART";
    String tbkRecommendedMaterial    = "TBK_RECOMMENDED_MATERIAL";
    String specialOffer              = "SPECIAL_OFFER";
    String purchasingChannel         = "PURCHASING_CHANNEL";
    String evaluationSearchFood      = "EVALUATION_SEARCH_FOOD";
    String evaluationSearchClothes   = "EVALUATION_SEARCH_CLOTHES";
    String evaluationSearchOthers    = "EVALUATION_SEARCH_OTHERS";
    String suggestEvaluation         = "SUGGEST_EVALUATION";
    String operationCard             = "OPERATION_CARD";
    String freeToPay                 = "FREE_TO_PAY";
    String highCommissionGood        = "HIGH_COMMISSION_GOOD";
    String jdSpecific                = "JD_SPECIFIC";
}
