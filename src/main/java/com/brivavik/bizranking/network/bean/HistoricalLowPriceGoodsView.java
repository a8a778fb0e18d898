/*
 * Adds a history start time and a price difference ratio to the ComparisonPlatformGoodsItemView it
 * extends.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class HistoricalLowPriceGoodsView extends ComparisonPlatformGoodsItemView {
    private long historyStartTime;
    private BigDecimal priceDifferenceRatio;

    public long getHistoryStartTime() {
        return historyStartTime;
    }

    /**
     * A null ratio reads as 0.0f; otherwise the BigDecimal is narrowed to float.
     */
    public float getPriceDifferenceRatio() {
        return priceDifferenceRatio == null ? 0.0f : priceDifferenceRatio.floatValue();
    }
}
