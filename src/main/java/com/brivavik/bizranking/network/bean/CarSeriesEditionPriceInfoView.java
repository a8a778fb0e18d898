/*
 * Price line for one edition of a series, holding the guide, bare-car and total prices plus an off
 * amount. Each amount is stored as a BigDecimal and returned as a float, with null read as 0. The
 * edition id is kept as a string and can also be read as an Integer.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class CarSeriesEditionPriceInfoView {

    private String editionId;
    private String seriesId;
    private String title;
    private BigDecimal totalPrice;
    private BigDecimal guidePrice;
    private BigDecimal bareCarPrice;
    private BigDecimal off;

    public float getBareCarPrice() {
        return bareCarPrice == null ? 0.f : bareCarPrice.floatValue();
    }

    public String getEditionId() {
        return editionId;
    }

    public float getGuidePrice() {
        return guidePrice == null ? 0.f : guidePrice.floatValue();
    }

    /**
     * Parses the string id. A non-numeric id such as "A7" returns 0 instead of throwing. A null id
     * also reaches the catch, because Integer.parseInt(null) throws NumberFormatException, so it
     * too gives 0.
     */
    public Integer getIntegerEditionId() {
        try {
            return Integer.parseInt(editionId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getOff() {
        return off == null ? 0.f : off.floatValue();
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getTitle() {
        return title;
    }

    public float getTotalPrice() {
        return totalPrice == null ? 0.f : totalPrice.floatValue();
    }
}
