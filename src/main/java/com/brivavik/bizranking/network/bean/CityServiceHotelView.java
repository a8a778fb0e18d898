/*
 * Holds the full detail record of one hotel, covering its address, business area, city, seasonal
 * prices, opening and renovation years, visit report, surrounding places, tags, video and starred
 * state. The starred flag is the only field with a setter; every other field keeps the value it
 * was populated with. Derived getters turn missing prices into 0, pick the first photo, format
 * dates as year text and classify the entry by belongType. A nested type describes each
 * surrounding place with its distance, duration and a walk or drive label.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CityServiceHotelView {
    private String address;
    private int belongType;
    private List<CityServiceBriefComment> briefComments;
    private int businessAreaId;
    private String businessAreaName;
    private String cityCode;
    private String cityName;
    private int costEffectiveScore;
    private int grade;
    private String gradeTag;
    private String guideCity;
    private int hotelId;
    private int hotelType;
    private String hotelTypeName;
    private GeoPoint location;
    private String logo;
    private List<Integer> offSeasonMonths;
    private BigDecimal offSeasonReferPrice;
    /**
     * Date fields are epoch milliseconds held as primitive longs, so an unset date is 0.
     */
    private long openingDate;
    private List<Integer> peakSeasonMonths;
    private BigDecimal peakSeasonReferPrice;
    private List<String> photoUrls;
    private String priceStatement;
    private BigDecimal referPrice;
    private long renovateDate;
    private List<String> scenes;
    private String scoreStatement;
    private List<String> secretPhotoUrls;
    private String secretReport;
    private String secretTablePhotoUrl;
    private String secretTip;
    private long secretVisitDate;
    private int secretVisitNo;
    private boolean stared;
    private List<SurroundingPlaceView> surroundingPlaces;
    private List<String> tags;
    private String telephone;
    private String title;

    private String videoCover;
    private String videoId;

    public String getAddress() {
        return address;
    }

    public List<CityServiceBriefComment> getBriefComments() {
        return briefComments;
    }

    public int getBusinessAreaId() {
        return businessAreaId;
    }

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCostEffectiveScore() {
        return costEffectiveScore;
    }

    public String getFirstPhotoUrl() {
        // Returns null both for a null list and for an empty list; otherwise it returns the
        // element at index 0, which may itself be null.
        return photoUrls == null ? null : (photoUrls.size() > 0 ? photoUrls.get(0) : null);
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeTag() {
        return gradeTag;
    }

    public String getGuideCity() {
        return guideCity;
    }

    public int getHotelId() {
        return hotelId;
    }

    public int getHotelType() {
        return hotelType;
    }

    public String getHotelTypeName() {
        return hotelTypeName;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public List<Integer> getOffSeasonMonths() {
        return offSeasonMonths;
    }

    /**
     * Missing prices read as 0, so an absent price cannot be told apart from a real zero.
     */
    public double getOffSeasonReferPrice() {
        return offSeasonReferPrice == null ? 0 : offSeasonReferPrice.doubleValue();
    }

    public long getOpeningDate() {
        return openingDate;
    }

    public String getOpeningDateStr(){
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
        // The pattern prints the four-digit year in the device's default time zone, followed by
        // fixed literal text, and an openingDate of 0 prints the year of the epoch instant in that
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年开业");
        return sdf.format(new Date(openingDate));
    }

    public List<Integer> getPeakSeasonMonths() {
        return peakSeasonMonths;
    }

    public double getPeakSeasonReferPrice() {
        return peakSeasonReferPrice == null ? 0 : peakSeasonReferPrice.doubleValue();
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getPriceStatement() {
        return priceStatement;
    }

    public double getReferPrice() {
        return referPrice == null ? 0 : referPrice.doubleValue();
    }

    public long getRenovateDate() {
        return renovateDate;
    }

    public String getRenovateDateStr(){
        // Same formatting as the opening year, applied to renovateDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年装修");
        return sdf.format(new Date(renovateDate));
    }

    public List<String> getScenes() {
        return scenes;
    }

    public String getScoreStatement() {
        return scoreStatement;
    }

    public List<String> getSecretPhotoUrls() {
        return secretPhotoUrls;
    }

    public String getSecretReport() {
        return secretReport;
    }

    public String getSecretTablePhotoUrl() {
        return secretTablePhotoUrl;
    }

    public String getSecretTip() {
        return secretTip;
    }

    public long getSecretVisitDate() {
        return secretVisitDate;
    }

    public int getSecretVisitNo() {
        return secretVisitNo;
    }

    public List<SurroundingPlaceView> getSurroundingPlaces() {
        return surroundingPlaces;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isHotelRanking() {
        // Only belongType 0 counts as a ranking hotel; every other value returns false.
        return belongType == 0;
    }

    public boolean isStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }

    public static class SurroundingPlaceView {
        private long distance;
        private int duration;
        private GeoPoint location;
        private int placeId;
        private int timeType;
        private String title;

        public long getDistance() {
            return distance;
        }

        public int getDuration() {
            return duration;
        }

        public GeoPoint getLocation() {
            return location;
        }

        public int getPlaceId() {
            return placeId;
        }

        public int getTimeType() {
            return timeType;
        }

        public String getTimeTypeStr(Context context){
            // A timeType of 0 selects the walk string and any other value selects the drive
            // string; a Context is needed to resolve the resources.
            return timeType == 0 ? context.getString(R.string.walk):context.getString(R.string.drive);
        }

        public String getTitle() {
            return title;
        }
    }
}
