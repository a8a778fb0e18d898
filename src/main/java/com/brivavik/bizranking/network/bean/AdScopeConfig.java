/*
 * Read-only ad switch and duration in seconds, defaulting to false and 0.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 广告控制属性
 */
public class AdScopeConfig {
    private boolean enable;
    private int durationSecond;

    public int getDurationSecond() {
        return durationSecond;
    }

    public boolean isEnable() {
        return enable;
    }
}
