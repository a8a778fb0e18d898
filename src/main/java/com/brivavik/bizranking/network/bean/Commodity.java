/*
 * Holds a commodity entry with an id, cost, description, photo, title, type byte, start and end
 * times, and a list of statements, all read and written through plain accessors. It is
 * Serializable, so the statements list and its elements must also be serializable for the whole
 * object to serialize.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class Commodity implements Serializable {

    /**
     * Named int codes 0 and 1. Because type is stored as a byte, a comparison with these constants
     * widens the byte, and passing one to setType needs a cast.
     */
    public static final int TYPE_CONVERT = 0;
    public static final int TYPE_LOTTERY = 1;
    private String commodityId;
    private int cost;
    private String description;
    /**
     * Start and end times are plain longs with no check that start comes before end.
     */
    private long endTime;
    private String photoUrl;
    private long startTime;
    private List<StatementView> statements;
    private String title;
    private byte type;

    public String getCommodityId() {
        return this.commodityId;
    }

    public int getCost() {
        return this.cost;
    }

    public String getDescription() {
        return this.description;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public List<StatementView> getStatements() {
        return this.statements;
    }

    public String getTitle() {
        return this.title;
    }

    public byte getType() {
        return this.type;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatements(List<StatementView> statements) {
        this.statements = statements;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
