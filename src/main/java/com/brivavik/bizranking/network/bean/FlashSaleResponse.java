/*
 * Holds exactly one FlashSale value, which is null until setFlashSale is called.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 请求接口时得到的响应实体
 */

public class FlashSaleResponse {
    private FlashSale flashSale;

    public FlashSale getFlashSale() {
        return flashSale;
    }

    public void setFlashSale(FlashSale flashSale) {
        this.flashSale = flashSale;
    }
}
