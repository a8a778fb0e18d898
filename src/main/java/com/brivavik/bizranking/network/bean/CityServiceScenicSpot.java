/*
 * Describes a scenic spot by id, title, summary, photo, location and suggested duration.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class CityServiceScenicSpot implements Serializable {
    private Integer id;
    private String photoUrl;
    private String summary;
    private String title;
    private Float suggestedDuration;
    private GeoPoint location;

    public Integer getId() {
        return id;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Returns 0 when the boxed duration is null, so zero covers both a missing value and a real
     * zero.
     */
    public float getSuggestedDuration() {
        return suggestedDuration == null ? 0 : suggestedDuration;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
