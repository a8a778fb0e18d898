/*
 * Serializable tag placed on a video, holding content, an icon, a position, a star rating, a
 * direction, start and end times, and a target id/type pair. Every setter returns this, so a tag
 * can be built in one chained expression such as new
 * ShortVideoTag().setContent(c).setStartTime(s).setEndTime(e). Getters return the stored values as
 * they are.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

/**
 * 视频点睛
 */
public class ShortVideoTag implements Serializable {

    /**
     * Named values for direction. Nothing in the class checks that direction is one of them, and
     * an unset direction reads as 0, the same as DIRECTION_LEFT.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private String content;   //点睛内容
    private int direction;//点睛方向
    /**
     * endTime and startTime are ints, unlike the long times in the other beans. No check keeps
     * startTime at or below endTime.
     */
    private int endTime;     //结束时间
    private String icon;      //标记图片地址
    private int positionX;//标记X轴的位移
    private int positionY;//标记Y轴的位移
    private int star;        //评分
    private int startTime;   //开始时间
    /**
     * tagId, targetId and videoId are Strings that default to null; targetType is an int that
     * defaults to 0.
     */
    private String tagId;
    private String targetId;
    private int targetType;
    private int type;     //视频点睛类型
    private String videoId;

    public String getContent() {
        return content;
    }

    public int getDirection() {
        return direction;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getIcon() {
        return icon;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public int getStar() {
        return star;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Returns this so calls can be chained; every other setter below follows the same pattern.
     */
    public ShortVideoTag setContent(String content) {
        this.content = content;
        return this;
    }

    public ShortVideoTag setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public ShortVideoTag setEndTime(int endTime) {
        this.endTime = endTime;
        return this;
    }

    public ShortVideoTag setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public ShortVideoTag setPositionX(int positionX) {
        this.positionX = positionX;
        return this;
    }

    public ShortVideoTag setPositionY(int positionY) {
        this.positionY = positionY;
        return this;
    }

    public ShortVideoTag setStar(int star) {
        this.star = star;
        return this;
    }

    public ShortVideoTag setStartTime(int startTime) {
        this.startTime = startTime;
        return this;
    }

    public ShortVideoTag setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public ShortVideoTag setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public ShortVideoTag setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    public ShortVideoTag setType(int type) {
        this.type = type;
        return this;
    }

    public ShortVideoTag setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }
}
