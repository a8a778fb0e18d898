/*
 * Holds one area's measurement: area and type names, a level, a float rate and a nullable Integer
 * score that callers must check before unboxing.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class FaceReportAreaItem implements Serializable {
    private Integer score;
    private String type;
    private float rate;
    private String area;
    private String level;

    public String getArea() {
        return area;
    }

    public String getLevel() {
        return level;
    }

    public float getRate() {
        return rate;
    }

    public Integer getScore() {
        return score;
    }

    public String getType() {
        return type;
    }
}
