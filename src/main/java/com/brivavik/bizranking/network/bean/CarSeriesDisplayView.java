/*
 * Compact summary of a car series used in lists: id, title, sub-brand id, photos and a guide price
 * range. The price getters map a null BigDecimal to 0 and return a float.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.List;

public class CarSeriesDisplayView {

    private String seriesId;
    private String title;
    private String subBrandId;
    private String displayPhotoUrl;
    private List<String> photoUrls;
    private BigDecimal editionMinGuidePrice;
    private BigDecimal editionMaxGuidePrice;

    public String getDisplayPhotoUrl() {
        return displayPhotoUrl;
    }

    /**
     * An absent price reads as 0. For example, a minimum of 12.5 with no maximum yields the pair
     * 12.5 and 0, so callers should check for zero before showing a range.
     */
    public float getEditionMaxGuidePrice() {
        return editionMaxGuidePrice == null ? 0.f : editionMaxGuidePrice.floatValue();
    }

    public float getEditionMinGuidePrice() {
        return editionMinGuidePrice == null ? 0.f : editionMinGuidePrice.floatValue();
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public String getTitle() {
        return title;
    }
}
