/*
 * Read-only pairing of a uniquePoint text with an AIGlobalSeriesModelDisplayView model, exposed by
 * getters only.
 */
package com.brivavik.bizranking.network.bean;

/**
 * <pre>
 * 商品独特点
 * </pre>
 */
public class GoodsUniquePoint {
    private AIGlobalSeriesModelDisplayView model;
    private String uniquePoint;

    public AIGlobalSeriesModelDisplayView getModel() {
        return model;
    }

    public String getUniquePoint() {
        return uniquePoint;
    }
}
