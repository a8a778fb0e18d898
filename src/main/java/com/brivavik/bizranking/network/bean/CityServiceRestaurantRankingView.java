/*
 * Holds one row of a restaurant ranking list and formats some fields for display. Cuisines are
 * joined with spaces, the spend is cut to whole units, the score is turned into text and the
 * location becomes a Baidu map LatLng.
 */
package com.brivavik.bizranking.network.bean;

import com.baidu.mapapi.model.LatLng;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.math.BigDecimal;
import java.util.List;

public class CityServiceRestaurantRankingView {

    private Double score;
    private Long distance;
    private String title;
    private BigDecimal perCapitaSpend;
    private List<String> cuisines;
    private List<String> tags;
    private List<String> photoUrls;
    private Integer grade;
    private String gradeTag;
    private GeoPoint location;
    private Integer restaurantId;

    public List<String> getCuisines() {
        return cuisines;
    }

    public String getCuisinesString() {
        // Joins cuisines with single spaces and no trailing space: ["A", "B"] gives "A B". A null
        // or empty list gives "".
        StringBuilder cuisinesBuilder = new StringBuilder();
        if (cuisines != null && !cuisines.isEmpty()) {
            for (String cuisine : cuisines) {
                if (cuisinesBuilder.length() > 0) {
                    cuisinesBuilder.append(" ");
                }
                cuisinesBuilder.append(cuisine);
            }
        }
        return cuisinesBuilder.toString();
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

    public int getPerCapitaSpend() {
        // intValue drops the fraction instead of rounding, so 88.9 becomes 88; a null spend
        // becomes 0.
        return perCapitaSpend == null ? 0 : perCapitaSpend.intValue();
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public LatLng getPoint() {
        // Builds a new LatLng on every call from the GeoPoint's latitude and longitude, so
        // location must be set before this is called.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public String getScore() {
        // A null score stays null so callers can tell a missing score from zero. Otherwise the
        // Double's text is passed through PlatformUtil.subZeroAndDot; 4.0, for example, arrives
        // there as "4.0".
        if (score == null) {
            return null;
        } else {
            return PlatformUtil.subZeroAndDot(String.valueOf(score));
        }
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
