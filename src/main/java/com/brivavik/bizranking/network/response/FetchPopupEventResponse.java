/*
 * Read-only holder for one popup event's id, start and end time, background, user type and link;
 * nothing here assigns the fields, so each getter returns the Java default until they are filled
 * from outside.
 */
package com.brivavik.bizranking.network.response;

public class FetchPopupEventResponse {
    private int id;
    private long startTime;
    private long endTime;
    private String background;
    private int userType;
    private String link;

    public String getBackground() {
        return background;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getUserType() {
        return userType;
    }
}
