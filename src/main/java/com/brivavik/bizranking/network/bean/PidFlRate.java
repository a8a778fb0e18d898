/*
 * Rate paired with a pid string. The BigDecimal rate is exposed as a double, and null reads as 0.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class PidFlRate {
    private BigDecimal cashbackRate;
    private String     pid;

    public double getCashbackRate() {
        return cashbackRate == null ? 0 : cashbackRate.doubleValue();
    }

    public String getPid() {
        return pid;
    }
}
