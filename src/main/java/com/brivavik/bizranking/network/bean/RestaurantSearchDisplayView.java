/*
 * One restaurant row in search results, read through getters; a few getters derive display text:
 * cuisines joined by spaces, signature dishes behind a prefix, and the score formatted as a
 * string.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.math.BigDecimal;
import java.util.List;

public class RestaurantSearchDisplayView {
    private List<String> cuisines;

    private Long distance;

    private Integer grade;

    private String gradeTag;

    private BigDecimal perCapitaSpend;

    private String photoUrl;

    private Integer restaurantId;

    private Double score;

    private List<String> signatureDishNames;

    private List<String> tags;

    private String title;

    public List<String> getCuisines() {
        return cuisines;
    }

    /**
     * Puts a space only between entries, so ["A","B"] gives "A B"; a null or empty list gives an
     * empty string, not null.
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

    public Long getDistance() {
        return distance;
    }

    public Integer getGrade() {
        return grade;
    }

    public String getGradeTag() {
        return gradeTag;
    }

    public BigDecimal getPerCapitaSpend() {
        return perCapitaSpend;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getRestaurantId() {
        return restaurantId;
    }

    /**
     * Returns null when no score is present; otherwise String.valueOf turns, say, 4.5 into "4.5"
     * before PlatformUtil.subZeroAndDot reworks it.
     */
    public String getScore() {
        if(score == null){
            return null;
        }
        return PlatformUtil.subZeroAndDot(String.valueOf(score));
    }

    public List<String> getSignatureDishNames() {
        return ListUtils.removeNullObject(signatureDishNames);
    }

    /**
     * Unlike getCuisinesString, a space precedes every name, so ["A","B"] gives the prefix
     * followed by " A B"; a null or empty list gives an empty string with no prefix. It reads the
     * raw field, so a null entry is appended as "null".
     */
    public String getSignatureDishNamesStr(){
        StringBuilder sb = new StringBuilder();
        if(signatureDishNames != null && !signatureDishNames.isEmpty()){
            sb.append("招牌菜:");
            for (String signatureDishName : signatureDishNames) {
                sb.append(" ");
                sb.append(signatureDishName);
            }
        }
        return sb.toString();
    }

    public List<String> getTags() {
        return ListUtils.removeNullObject(tags);
    }

    public String getTitle() {
        return title;
    }
}
