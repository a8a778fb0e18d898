/*
 * Holds one restaurant shown near a scenic area, with grade, score, distance, spend, location,
 * cuisines, tags and photos. It implements Serializable. The list getters pass their lists through
 * ListUtils.removeNullObject, and getCuisinesStr builds its text from that result. A missing score
 * is returned as null rather than as a number.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CityServiceScenicAreaRestaurantView implements Serializable{
    private Integer restaurantId;
    private String title; // 名字
    private Integer grade;             // RestaurantGradeEnum 枚举值
    private Double score;              // 综合得分
    private Long distance;
    private BigDecimal perCapitaSpend; // 人均
    private GeoPoint location; // 位置
    private List<String> cuisines;      // 菜系
    private List<String> tags; // 标签
    private List<String> photoUrls;     // 图片链接

    public List<String> getCuisines() {
        // The cuisine list goes through ListUtils.removeNullObject, and getCuisinesStr reads this
        // result rather than the raw field.
        return ListUtils.removeNullObject(cuisines);
    }

    public String getCuisinesStr() {
        StringBuilder cuisinesBuilder = new StringBuilder();
        List<String> cuisineList = getCuisines();
        // Joins with commas and no spaces, with the comma placed before every entry except the
        // first: ["A", "B", "C"] gives "A,B,C".
        for (int i = 0; i < getCuisines().size(); i++) {
            if (i != 0) {
                cuisinesBuilder.append(",");
            }
            cuisinesBuilder.append(cuisineList.get(i));
        }
        return cuisinesBuilder.toString();
    }

    public Long getDistance() {
        return distance;
    }

    public Integer getGrade() {
        return grade;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public BigDecimal getPerCapitaSpend() {
        // Returned as the raw BigDecimal, so it can be null; unlike CityServiceRestaurantView,
        // there is no 0 default here.
        return perCapitaSpend;
    }

    public List<String> getPhotoUrls() {
        return ListUtils.removeNullObject(photoUrls);
    }

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public String getScore() {
        // Null stays null. Otherwise the Double's text, such as "4.5", goes through
        // PlatformUtil.subZeroAndDot.
        if (score == null) {
            return null;
        } else {
            return PlatformUtil.subZeroAndDot(String.valueOf(score));
        }
    }

    public List<String> getTags() {
        return ListUtils.removeNullObject(tags);
    }

    public String getTitle() {
        return title;
    }
}
