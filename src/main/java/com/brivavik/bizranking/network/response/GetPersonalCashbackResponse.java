/*
 * Exposes the personal cashback amount as a float, returning -1 when the decimal value is absent.
 */
package com.brivavik.bizranking.network.response;

import java.math.BigDecimal;

/**
 * 获取我的返现金额Response
 */
public class GetPersonalCashbackResponse {
    
    private BigDecimal personalCashback;
    
    public float getPersonalCashback() {
        return ( personalCashback != null ? personalCashback.floatValue() : -1);
    }
    
}
