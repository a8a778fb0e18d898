/*
 * A restaurant card with business area, cuisines, grade, spend, photo and score; three getters
 * turn raw fields into display-ready values.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.math.BigDecimal;
import java.util.List;

public class RestaurantStarView {

    private Integer businessAreaId;
    private String businessAreaName;

    private List<String> cuisines;

    private Integer grade;

    private String gradeTag;

    private BigDecimal perCapitaSpend;

    private String photoUrl;

    private Integer restaurantId;

    private Double score;

    private String title;

    public Integer getBusinessAreaId() {
        return businessAreaId;
    }

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    public List<String> getCuisines() {
        return cuisines;
    }

    /**
     * Joins cuisines with single spaces between entries; a null or empty list yields "".
     */
    public String getCuisinesString() {
        StringBuilder sb = new StringBuilder();
        if(cuisines != null && !cuisines.isEmpty()){
            for (String cuisine : cuisines) {
                if(sb.length() > 0){
                    sb.append(" ");
                }
                sb.append(cuisine);
            }
        }
        return sb.toString();
    }

    public Integer getGrade() {
        return grade;
    }

    public String getGradeTag() {
        return gradeTag;
    }

    /**
     * Returns a primitive, mapping a missing spend to 0 and dropping any fraction, so 85.9 gives
     * 85, since BigDecimal.intValue truncates toward zero.
     */
    public int getPerCapitaSpend() {
        return (perCapitaSpend == null) ? 0 : perCapitaSpend.intValue();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getRestaurantId() {
        return restaurantId;
    }

    /**
     * Null stays null; otherwise the score's String.valueOf form, such as "4.0" for 4.0, goes
     * through PlatformUtil.subZeroAndDot.
     */
    public String getScore() {
        if(score == null){
            return null;
        }
        return PlatformUtil.subZeroAndDot(String.valueOf(score));
    }

    public String getTitle() {
        return title;
    }
}
