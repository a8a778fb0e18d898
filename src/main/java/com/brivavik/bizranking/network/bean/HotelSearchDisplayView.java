/*
 * Holds one hotel entry from a search result, exposed through getters only. Most nullable fields
 * are returned as stored. The cost-effectiveness score falls back to zero. Each of the three
 * reference prices also has a string form, which is empty when that price is missing.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.math.BigDecimal;
import java.util.List;

public class HotelSearchDisplayView {
    private String businessAreaName;
    private Integer costEffectiveScore;
    private Long distance;
    private Integer grade;
    private String gradeTag;
    private Integer hotelId;
    private BigDecimal offSeasonReferPrice;
    private BigDecimal peakSeasonReferPrice;
    private String photoUrl;
    private BigDecimal referPrice;
    private List<String> tags;
    private String title;

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    /**
     * Returns a primitive int, so a missing score reads as 0 rather than null and callers can
     * compare it without a null check.
     */
    public int getCostEffectiveScore() {
        return costEffectiveScore == null ? 0 : costEffectiveScore;
    }

    public Long getDistance() {
        return distance;
    }

    public Integer getGrade() {
        return grade;
    }

    public String getGradeTag() {
        return gradeTag;
    }

    public Integer getHotelId() {
        return hotelId;
    }

    public BigDecimal getOffSeasonReferPrice() {
        return offSeasonReferPrice;
    }

    /**
     * The price is first turned into a float, so a value such as 299 becomes the text "299.0"
     * before it is handed to PlatformUtil.subDot. A null price gives an empty string, never null;
     * the peak-season and plain reference price getters below follow the same path.
     */
    public String getOffSeasonReferPriceStr() {
        return offSeasonReferPrice == null ? "" : PlatformUtil.subDot(String.valueOf(offSeasonReferPrice.floatValue()));
    }

    public BigDecimal getPeakSeasonReferPrice() {
        return peakSeasonReferPrice;
    }

    public String getPeakSeasonReferPriceStr() {
        return peakSeasonReferPrice == null ? "" : PlatformUtil.subDot(String.valueOf(peakSeasonReferPrice.floatValue()));
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public BigDecimal getReferPrice() {
        return referPrice;
    }

    public String getReferPriceStr() {
        return referPrice == null ? "" : PlatformUtil.subDot(String.valueOf(referPrice.floatValue()));
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
