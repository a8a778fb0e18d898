/*
 * Holds the short form of a nearby restaurant: cuisines, tags, photos, location and a grade that
 * also selects a drawable.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.R;

import java.util.List;

public class CityServiceNearbyRestaurantView {

    private List<String> cuisines;
    /**
     * A primitive int, so an unset grade reads 0 and shows the first icon in getGradeIcon.
     */
    private int grade;
    private String gradeTag;
    private GeoPoint location;
    private List<String> photoUrls;
    private int restaurantId;
    private List<String> tags;
    private String title;

    public List<String> getCuisines() {
        return cuisines;
    }

    public int getGrade() {
        return grade;
    }

    public int getGradeIcon() {
        // Uses the same grade-to-icon mapping as RestaurantView: grades 0, 1 and 2 get distinct
        // icons, and every other value, such as 4, gets icon_grade_jige.
        switch (grade) {
            case 0:
                return R.drawable.icon_grade_you;
            case 1:
                return R.drawable.icon_grade_liang;
            case 2:
                return R.drawable.icon_grade_zhong;
            default:
                return R.drawable.icon_grade_jige;
        }
    }


    public GeoPoint getLocation() {
        return location;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
