/*
 * Holds one hotel entry for a star-rated listing, exposed through getters only. It adds a business
 * area id and an opening date to the usual price and grade fields. The three prices have string
 * forms that are empty when missing. The opening date has a year-only string form that is null
 * when unset.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HotelStarView {
    private Integer businessAreaId;
    private String businessAreaName;
    private Integer costEffectiveScore;
    private Integer grade;
    private String gradeTag;
    private Integer hotelId;
    private BigDecimal offSeasonReferPrice;
    /**
     * Epoch milliseconds held as a primitive, so it can never be null; getOpeningDateStr treats 0
     * or less as unknown.
     */
    private long openingDate;
    private BigDecimal peakSeasonReferPrice;
    private String photoUrl;
    private BigDecimal referPrice;
    private String title;

    public Integer getBusinessAreaId() {
        return businessAreaId;
    }

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    /**
     * Unlike the search display view, the score is returned as the raw Integer here, so callers
     * may receive null.
     */
    public Integer getCostEffectiveScore() {
        return costEffectiveScore;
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
     * Same conversion as the other price strings: float first, then PlatformUtil.subDot, with an
     * empty string for a null price.
     */
    public String getOffSeasonReferPriceStr() {
        return offSeasonReferPrice == null ? "" : PlatformUtil.subDot(String.valueOf(offSeasonReferPrice.floatValue()));
    }

    public long getOpeningDate() {
        return openingDate;
    }

    /**
     * For a positive timestamp, formats only the year followed by a literal Chinese suffix, using
     * the device's default time zone and locale; a timestamp in mid-2015 gives "2015" plus that
     * suffix. For 0 or a negative value it returns null, unlike the price string getters, which
     * return an empty string.
     */
    public String getOpeningDateStr() {
        if (openingDate > 0) {
            return new SimpleDateFormat("yyyy年开业").format(new Date(openingDate));
        }
        return null;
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

    public String getTitle() {
        return title;
    }
}
