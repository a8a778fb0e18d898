/*
 * Holds one hotel shown near a scenic area, with its type, grade, distance, three reference
 * prices, a value-for-money score, tags, location and photos. It implements Serializable and
 * contains only Integer, Long, String, BigDecimal and List fields plus a GeoPoint. Each price has
 * a raw BigDecimal getter and a Str variant that returns "" for a missing price. The photo and tag
 * getters pass their lists through ListUtils.removeNullObject before returning them.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CityServiceScenicAreaHotelView implements Serializable{
    private Integer hotelId;
    private Integer hotelType; // HotelTypeEnum 枚举值
    private String hotelTypeName; // 酒店类型的名字
    private String title; // 名字
    private Integer grade;              // 酒店等级
    private Long distance; // 距离
    private BigDecimal referPrice; // 平日价格
    private BigDecimal offSeasonReferPrice; // 淡季价格
    private BigDecimal peakSeasonReferPrice; // 旺季价格
    private Integer costEffectiveScore;  // 性价比
    private List<String> tags; // 标签
    private GeoPoint location; // 位置
    private List<String> photoUrls;     // 图片链接

    private String gradeTag;    // 等级标签

    public Integer getCostEffectiveScore() {
        return costEffectiveScore;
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

    public Integer getHotelType() {
        return hotelType;
    }

    public String getHotelTypeName() {
        return hotelTypeName;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public BigDecimal getOffSeasonReferPrice() {
        return offSeasonReferPrice;
    }

    public String getOffSeasonReferPriceStr() {
        // A missing price becomes an empty string, so a text view can show it without a null
        // check.
        if (offSeasonReferPrice == null) {
            return "";
        }
        // Converts through float first: a price of 299 becomes "299.0" before PlatformUtil.subDot
        // is applied. Precision beyond what a float holds is lost at this step.
        return PlatformUtil.subDot(String.valueOf(offSeasonReferPrice.floatValue()));
    }

    public BigDecimal getPeakSeasonReferPrice() {
        return peakSeasonReferPrice;
    }

    public String getPeakSeasonReferPriceStr() {
        // Same null and float handling as getOffSeasonReferPriceStr, applied to the peak-season
        // price.
        if (peakSeasonReferPrice == null) {
            return "";
        }
        return PlatformUtil.subDot(String.valueOf(peakSeasonReferPrice.floatValue()));
    }

    public List<String> getPhotoUrls() {
        // The photo list goes through ListUtils.removeNullObject on every call instead of being
        // returned as stored.
        return ListUtils.removeNullObject(photoUrls);
    }

    public BigDecimal getReferPrice() {
        return referPrice;
    }

    public String getReferPriceStr() {
        // Same handling as the seasonal variants: null gives "", otherwise the float text goes
        // through PlatformUtil.subDot.
        if (referPrice == null) {
            return "";
        }
        return PlatformUtil.subDot(String.valueOf(referPrice.floatValue()));
    }

    public List<String> getTags() {
        // Tags go through ListUtils.removeNullObject in the same way as the photos.
        return ListUtils.removeNullObject(tags);
    }

    public String getTitle() {
        return title;
    }
}
