/*
 * Adds a price-difference ratio to a comparison platform goods item.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class SuperLowPriceGoodsView extends ComparisonPlatformGoodsItemView {

    private BigDecimal priceDifferenceRatio;


    public SuperLowPriceGoodsView() {
    }


    /**
     * A null ratio reads as 0.0f, the same as a real zero ratio.
     */
    public float getPriceDifferenceRatio() {
        return this.priceDifferenceRatio != null ? this.priceDifferenceRatio.floatValue() : 0.0f;
    }

}
