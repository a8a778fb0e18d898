/*
 * Holds a car series with ids, photos, origin and a price range kept as strings. The float getters
 * parse those prices, and isHavePrice tells whether both ends of the range are set.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.List;

public class CarSeries {
    private Integer cmdId;
    private Long crdId;
    private String displayPhotoUrl;
    private String maxPrice;
    private String minPrice;
    private String origin;
    private List<String> photoUrls;
    private String seriesId;
    private String title;

    public int getCmdId() {
        return cmdId == null ? 0 : cmdId;
    }

    public Long getCrdId() {
        return crdId;
    }

    public String getDisplayPhotoUrl() {
        return displayPhotoUrl;
    }

    public float getFloatMaxPrice() {
        // An empty or null price gives 0; other text is parsed as is, so "12.5" gives 12.5f and
        // non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(maxPrice)) {
            return Float.parseFloat(maxPrice);
        }
        return 0.0f;
    }

    public float getFloatMinPrice() {
        if (!TextUtils.isEmpty(minPrice)) {
            return Float.parseFloat(minPrice);
        }
        return 0.0f;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getOrigin() {
        return origin;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHavePrice() {
        // Both bounds must be non-empty and not the literal "0"; min "10" with max "0" gives
        // false, while "0.0" still counts as a price.
        if (!TextUtils.isEmpty(minPrice) && !minPrice.equals("0")) {
            if (!TextUtils.isEmpty(maxPrice) && !maxPrice.equals("0")) {
                return true;
            }
        }
        return false;
    }

    public void setDisplayPhotoUrl(String displayPhotoUrl) {
        this.displayPhotoUrl = displayPhotoUrl;
    }
}
