/*
 * Read-only group holder; every field, including the Boolean from getShowHot, can be null.
 */
package com.brivavik.bizranking.network.bean;

public class Event220618TopicGroupView {

    private Integer cardType;
    private Integer id;
    private Boolean isShowHot;
    private String title;

    public Integer getCardType() {
        return cardType;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getShowHot() {
        return isShowHot;
    }

    public String getTitle() {
        return title;
    }
}
