/*
 * Holds the short form of a hotel shown in a nearby list: id, title, grade with its tag, value
 * score, location and photos, all read as received.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CityServiceNearbyHotelView {

    /**
     * Primitive score and grade fields read 0 when unset.
     */
    private int costEffectiveScore;
    private int grade;
    private String gradeTag;
    private int hotelId;
    private GeoPoint location;
    private List<String> photoUrls;
    private String title;

    public int getCostEffectiveScore() {
        return costEffectiveScore;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeTag() {
        return gradeTag;
    }

    public int getHotelId() {
        return hotelId;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getTitle() {
        return title;
    }
}
