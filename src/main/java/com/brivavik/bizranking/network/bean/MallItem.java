/*
 * Mutable item with a cost, start and end times, an image, a title, a type and a target id and
 * type; every field has both a getter and a setter, so it can be built up field by field.
 */
package com.brivavik.bizranking.network.bean;

public class MallItem {

    private int cost;
    private long endTime;
    private String photoUrl;
    /**
     * Start and end are plain longs; nothing here checks that start comes before end.
     */
    private long startTime;
    /**
     * The target id is a string while the target type is an int, the same pairing LinkInfo uses
     * for fields of these names.
     */
    private String targetId;
    private int targetType;
    private String title;
    private int type;

    public MallItem() {
    }

    public int getCost() {
        return cost;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Setters store values without checks, so a negative cost, for example, is kept as given.
     */
    public void setCost(int cost) {
        this.cost = cost;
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

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
