/*
 * Describes an insurance ranking with a title, a photo, a category and a list of key-value
 * property tags. Helpers turn the tags into a map, look up a single value, compare the tags
 * against a wanted set of properties, and join the values into a display string.
 */
package com.brivavik.bizranking.network.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InsuranceRanking implements Serializable {
    private Integer firstCategoryId;
    private String photoUrl;
    private List<InsuranceRankingTagItem> property;
    private Integer rankingId;
    private String title;

    public Integer getFirstCategoryId() {
        return firstCategoryId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<InsuranceRankingTagItem> getProperty() {
        return property;
    }

    /**
     * Builds a new map on each call. When keys repeat, the later tag wins: tags (age, 18) then
     * (age, 30) map age to 30.
     */
    public Map<String, String> getPropertyMap() {
        Map<String, String> property = new HashMap<>();
        if (this.property != null && !this.property.isEmpty()) {
            for (InsuranceRankingTagItem temp : this.property) {
                property.put(temp.getK(), temp.getV());
            }
        }
        return property;
    }

    /**
     * Scans in order and returns the first match, so with repeated keys it can disagree with
     * getPropertyMap. An unknown key or an empty tag list gives an empty string.
     */
    public String getPropertyValue(String key) {
        if (property != null && !property.isEmpty()) {
            for (InsuranceRankingTagItem temp : property) {
                if (temp.getK().equals(key)) {
                    return temp.getV();
                }
            }
        }
        return "";
    }

    /**
     * A missing id reads as 0.
     */
    public int getRankingId() {
        return rankingId == null ? 0 : rankingId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Checks only the keys this ranking has, and each must map to an equal value in the argument;
     * extra keys in the argument are ignored. A ranking with no tags matches any map. For example,
     * {age:30} matches {age:30, sex:m} but not {sex:m}, because the missing age yields null.
     */
    public boolean isSameProperty(Map<String, String> property) {
        Map<String, String> temp = getPropertyMap();
        if (!temp.isEmpty()) {
            for (Map.Entry<String, String> entry : temp.entrySet()) {
                String key = entry.getKey();
                if (!Objects.equals(temp.get(key), property.get(key))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Joins only the tag values, not the keys, with a comma and a space, giving for example "30,
     * m". No tags gives an empty string.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        if (property != null && !property.isEmpty()) {
            for (InsuranceRankingTagItem temp : property) {
                if (buffer.length() > 0) buffer.append(", ");
                buffer.append(temp.getV());
            }
        }
        return buffer.toString();
    }
}
