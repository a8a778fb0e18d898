/*
 * Read-only card with a cover, a name and a description, all strings exposed through getters.
 */
package com.brivavik.bizranking.network.bean;

public class InsuranceVisitingCardView {

    private String cover;
    private String description;
    private String name;

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
