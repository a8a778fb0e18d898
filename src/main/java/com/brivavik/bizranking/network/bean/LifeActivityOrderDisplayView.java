/*
 * Adds an activity icon, boxed id and title to everything MemberOrderDisplayView holds; nothing in
 * this class overrides the parent.
 */
package com.brivavik.bizranking.network.bean;

public class LifeActivityOrderDisplayView extends MemberOrderDisplayView {

    private String actIcon;
    private Integer actId;
    private String actTitle;

    public String getActIcon() {
        return actIcon;
    }

    public Integer getActId() {
        return actId;
    }

    public String getActTitle() {
        return actTitle;
    }

}
