/*
 * Describes one tlj entry with a time window, id, claim state and amount; the BigDecimal amount
 * reads 0f when null.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

/**
 * 淘礼金信息
 */

public class TljInfo {
    /**结束时间 */
    private long endTime;
    /** 淘礼金ID */
    private Integer id;
    /**未领过 */
    private int remainingState;
    /** 淘礼金金额 */
    private BigDecimal tljAmount;
    /**开始时间 */
    private long startTime;

    public long getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    /**是否没有领过淘礼金*/
    public boolean isRemain() {
        // True only for remainingState 0, which includes a state never set since the field is a
        // primitive int; any other value gives false.
        return remainingState==0;
    }

    public float getTljAmount() {
        return tljAmount==null?0f:tljAmount.floatValue();
    }

    public long getStartTime() {
        return startTime;
    }
}
