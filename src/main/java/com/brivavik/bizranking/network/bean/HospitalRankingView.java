/*
 * Summary of one hospital ranking: its top hospitals, timing and read count, plus a star flag that
 * is the only field this class lets callers change. Several getters turn absent values into fixed
 * defaults.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class HospitalRankingView {
    private int cityId;
    private long createTime;
    private int departmentId;
    private String guideCity;
    private long lastPublishTime;
    private boolean national;
    private Integer rankingId;
    private int readCount;
    private boolean stared;
    private String title;
    private List<HospitalDisplayView> topHospitals;
    private int totalItemNum;

    public int getCityId() {
        return cityId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getGuideCity() {
        return guideCity;
    }

    /**
     * Counts only the hospitals delivered in topHospitals, which may be fewer than totalItemNum; a
     * null list gives 0.
     */
    public int getItemCount() {
        return topHospitals == null ? 0 : topHospitals.size();
    }

    public long getLastPublishTime() {
        return lastPublishTime;
    }

    /**
     * A null rankingId becomes -1, so callers cannot tell a missing id from a stored -1.
     */
    public int getRankingId() {
        return rankingId == null ? -1 : rankingId;
    }

    public int getReadCount() {
        return readCount;
    }

    /**
     * Null stays null here instead of mapping to -1, and an id of 42 becomes "42".
     */
    public String getStringRankingId() {
        return rankingId == null ? null : String.valueOf(rankingId);
    }

    public String getTitle() {
        return title;
    }

    public List<HospitalDisplayView> getTopHospitals() {
        return topHospitals;
    }

    public int getTotalItemNum() {
        return totalItemNum;
    }

    public boolean isNational() {
        return national;
    }

    public boolean isStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }
}
