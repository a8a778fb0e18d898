/*
 * Read-only holder of an agent group's id, icon, title and summary. Nothing in the class assigns
 * these fields, so unset values read as null or 0.
 */
package com.brivavik.bizranking.network.bean;

public class AgentGroupDisplayView {

    private String icon;
    private int id;
    private String summary;
    private String title;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
