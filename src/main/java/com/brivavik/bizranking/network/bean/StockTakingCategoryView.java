/*
 * Id and name pair set only through its constructor. It has no setters, so both values stay fixed
 * after construction; the id comes first and the name second.
 */
package com.brivavik.bizranking.network.bean;

public class StockTakingCategoryView {

    private Integer stockTakingCategoryId;

    private String stockTakingCategoryName;

    public StockTakingCategoryView(Integer stockTakingCategoryId,String stockTakingCategoryName){
        this.stockTakingCategoryName = stockTakingCategoryName;
        this.stockTakingCategoryId = stockTakingCategoryId;
    }

    public Integer getStockTakingCategoryId() {
        return stockTakingCategoryId;
    }

    public String getStockTakingCategoryName() {
        return stockTakingCategoryName;
    }
}
