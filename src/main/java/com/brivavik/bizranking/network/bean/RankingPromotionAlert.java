/*
 * Read-only description of a promotion alert tied to a ranking. It holds a title, summary, image,
 * button text, colours for the button and the summary, a link, a target id and type, and a start
 * and end time. Nothing in the class assigns the fields, and getTargetType is the only getter that
 * converts its value.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class RankingPromotionAlert implements Serializable {

    private String buttonColor;
    private String buttonText;
    private long endTime;
    private String link;
    private String photoUrl;
    private String rankingId;
    private long startTime;
    private String summary;
    private String summaryColor;
    private String targetId;
    private Integer targetType;
    private String title;

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummaryColor() {
        return summaryColor;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * A missing targetType reads as 0, the same default a primitive int field has, so callers need
     * no null check.
     */
    public int getTargetType() {
        if(targetType == null){
            return 0;
        }
        return targetType;
    }

    public String getTitle() {
        return title;
    }
}
