/*
 * Holds one entry of a scenic-area ranking list: id, title, sequence, guide level and secret tips.
 * Getters turn a missing guide level into 0 and a missing tip list into an empty list.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class CityServiceScenicAreaRankingItemView {

    private Integer id;
    private String title;
    private Integer seq;
    private Integer guideLevel;
    private List<CityServiceScenicAreaSecretTipView> secretTips;

    public int getGuideLevel() {
        // A null guideLevel unboxes to 0 instead of throwing.
        return guideLevel == null ? 0 : guideLevel;
    }

    public Integer getId() {
        return id;
    }

    public List<CityServiceScenicAreaSecretTipView> getSecretTips() {
        // When the field is null a new empty list is returned on each call. Adding to it changes
        // nothing in this object, because the field stays null.
        return secretTips == null ? new ArrayList<>() : secretTips;
    }

    public Integer getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }
}
