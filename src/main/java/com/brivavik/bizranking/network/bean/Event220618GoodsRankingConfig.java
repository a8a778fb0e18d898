/*
 * Holds an enable switch, a start and end time, and image addresses for a goods ranking banner and
 * button.
 */
package com.brivavik.bizranking.network.bean;

public class Event220618GoodsRankingConfig {
    private boolean enable;
    private long startTime;
    private long endTime;
    private String topBannerImageUrl;
    private String btnUnClickedImageUrl;
    private String btnClickedImageUrl;

    public String getBtnClickedImageUrl() {
        return btnClickedImageUrl;
    }

    public String getBtnUnClickedImageUrl() {
        return btnUnClickedImageUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTopBannerImageUrl() {
        return topBannerImageUrl;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * True only when enabled and the current epoch-millisecond time lies in the half-open window
     * from startTime up to endTime. With start 1000 and end 2000, time 1000 is inside and time
     * 2000 is already outside.
     */
    public boolean isValid() {
        long currentTime = System.currentTimeMillis();
        return enable && currentTime >= startTime && currentTime < endTime;
    }
}
