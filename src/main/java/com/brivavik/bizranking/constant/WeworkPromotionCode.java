/*
 * Integer promotion result codes: 0 for success, and negative values for failed, expired and
 * invalid.
 */
package com.brivavik.bizranking.constant;

public interface WeworkPromotionCode {

    int promotionSuccess = 0;
    int promotionFailed = -1;
    int promotionExpired = -2;
    int promotionInvalid = -3;
}
