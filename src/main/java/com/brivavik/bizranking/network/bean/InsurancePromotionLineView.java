/*
 * Represents a promotion line that points to a ranking or a headline, chosen by the Type codes,
 * and shows only inside an optional time window.
 */
package com.brivavik.bizranking.network.bean;

public class InsurancePromotionLineView {

    public interface Type {
        int RANKING = 0;
        int HEADLINE = 1;
    }

    private Long endTime;
    private String link;
    private String prefix;
    private Long startTime;
    private int targetId;
    private String title;
    private int type;

    public String getLink() {
        return link;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Compares the current epoch-millisecond time against whichever bounds are set, with both ends
     * inclusive. With start 1000 and end 2000, a time of 2000 is valid and 2001 is not. With only
     * a start, any later time is valid. With neither bound, the line is always valid.
     */
    public boolean isValid() {
        long now = System.currentTimeMillis();
        if (startTime != null && endTime != null) {
            return now >= startTime && now <= endTime;
        } else if (startTime != null) {
            return now >= startTime;
        } else if (endTime != null) {
            return now <= endTime;
        }
        return true;
    }
}
