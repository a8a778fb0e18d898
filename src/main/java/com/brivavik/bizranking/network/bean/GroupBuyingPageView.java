/*
 * Describes one group buy: its time window, cover, text and item sets. The sets nest
 * GroupBuyingItemSetView, which in turn nests item views. Every getter returns a stored value
 * except getStringGroupBuyingId.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class GroupBuyingPageView {
    private String description;
    private long endTime;
    private Integer groupBuyingId;
    private List<GroupBuyingItemSetView> groupBuyingItemSets;
    private String photoUrl;
    private long startTime;
    private String title;
    private boolean inWechatGroup;

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public Integer getGroupBuyingId() {
        return groupBuyingId;
    }

    public List<GroupBuyingItemSetView> getGroupBuyingItemSets() {
        return groupBuyingItemSets;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Gives the id as decimal text, so 42 becomes "42". A null id stays null instead of becoming
     * the string "null" that String.valueOf(Object) would produce.
     */
    public String getStringGroupBuyingId() {
        return groupBuyingId == null ? null : String.valueOf(groupBuyingId);
    }

    public String getTitle() {
        return title;
    }

    public boolean isInWechatGroup() {
        return inWechatGroup;
    }
}
