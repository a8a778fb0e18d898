/*
 * Holds one price-range filter option whose identity is its two bounds.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Objects;

public class CityServiceFilterPriceRangeView {
    private Integer maxPrice;
    private Integer minPrice;
    private String priceRangeTag;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && CityServiceFilterPriceRangeView.class == obj.getClass()) {
            CityServiceFilterPriceRangeView that = (CityServiceFilterPriceRangeView) obj;
            // Equality and hashCode use only minPrice and maxPrice, so two 100–200 ranges with
            // different priceRangeTag text are equal; null bounds match null, and the exact-class
            // check makes subclasses unequal.
            return Objects.equals(minPrice, that.minPrice) &&
                    Objects.equals(maxPrice, that.maxPrice);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(minPrice, maxPrice);
    }

    public Integer getMaxPrice() {
        return maxPrice;
    }

    public Integer getMinPrice() {
        return minPrice;
    }

    public String getPriceRangeTag() {
        return priceRangeTag;
    }
}
