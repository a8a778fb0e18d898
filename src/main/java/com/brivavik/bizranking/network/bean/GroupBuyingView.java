/*
 * Summarizes a group buy for a list, with its times, cover, summary, Wechat-group flag and how
 * many items it holds.
 */
package com.brivavik.bizranking.network.bean;

public class GroupBuyingView {
    private long endTime;
    private Integer groupBuyingId;
    private Integer itemCount;
    private String photoUrl;
    private String summary;
    private long startTime;
    private String title;
    private boolean inWechatGroup;

    public long getEndTime() {
        return endTime;
    }

    public Integer getGroupBuyingId() {
        return groupBuyingId;
    }

    /**
     * Unboxes the count with a default, so a missing itemCount reads as 0 instead of throwing a
     * NullPointerException on the conversion to int.
     */
    public int getItemCount() {
        return itemCount == null ? 0 : itemCount;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInWechatGroup() {
        return inWechatGroup;
    }
}
