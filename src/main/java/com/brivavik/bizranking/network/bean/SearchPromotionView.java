/*
 * Read-only record of a search promotion: its id, view type, target and the start and end times of
 * its run.
 */
package com.brivavik.bizranking.network.bean;

public class SearchPromotionView {
    private long endTime;
    private int id;
    private int searchPromotionViewType;
    private long startTime;
    /**
     * Declared as Object, so callers must check the runtime type before casting.
     */
    private Object target;
    private String targetId;

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getSearchPromotionViewType() {
        return searchPromotionViewType;
    }

    public long getStartTime() {
        return startTime;
    }

    public Object getTarget() {
        return target;
    }

    public String getTargetId() {
        return targetId;
    }
}
