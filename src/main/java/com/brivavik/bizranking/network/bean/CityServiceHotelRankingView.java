/*
 * Holds one entry of a hotel ranking list, exposing raw BigDecimal prices alongside text versions
 * for display and a Baidu map LatLng built from the stored GeoPoint.
 */
package com.brivavik.bizranking.network.bean;

import com.baidu.mapapi.model.LatLng;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.math.BigDecimal;
import java.util.List;

public class CityServiceHotelRankingView {
    private Integer costEffectiveScore;
    private Long distance;
    private Integer grade;
    private String gradeTag;
    private Integer hotelId;
    private GeoPoint location;
    private BigDecimal offSeasonReferPrice;
    private BigDecimal peakSeasonReferPrice;
    private List<String> photoUrls;
    private BigDecimal referPrice;
    private List<String> tags;
    private String title;


    public int getCostEffectiveScore() {
        // Unboxes with 0 standing in for a missing score, while the other boxed getters may return
        // null.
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

    public String getOffSeasonReferPriceStr(){
        if(offSeasonReferPrice == null){
            return "";
        }
        // Goes through float, so String.valueOf yields text such as "299.0" for a price of 299,
        // and that text is passed to PlatformUtil.subDot; a missing price gives an empty string
        // instead.
        return PlatformUtil.subDot(String.valueOf(offSeasonReferPrice.floatValue()));
    }

    public BigDecimal getPeakSeasonReferPrice() {
        return peakSeasonReferPrice;
    }

    public String getPeakSeasonReferPriceStr(){
        if(peakSeasonReferPrice == null){
            return "";
        }
        return PlatformUtil.subDot(String.valueOf(peakSeasonReferPrice.floatValue()));
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public LatLng getPoint() {
        // Requires location to be set; a new LatLng is built from its latitude and longitude on
        // each call.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public BigDecimal getReferPrice() {
        return referPrice;
    }

    public String getReferPriceStr(){
        if(referPrice == null){
            return "";
        }
        return PlatformUtil.subDot(String.valueOf(referPrice.floatValue()));
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

}
