/*
 * Holds a pore result with a count, level and levelKey, comment, int rate and score, and a
 * localFilename, the same fields as FaceBlackhead. All fields are read through getters only.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class FacePore implements Serializable {
    private String localFilename;
    private int count;
    private String level;
    private String levelKey;
    private String comment;
    private int rate;
    private int score;

    public String getComment() {
        return comment;
    }

    public int getCount() {
        return count;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelKey() {
        return levelKey;
    }

    public String getLocalFilename() {
        return localFilename;
    }

    public int getRate() {
        return rate;
    }

    public int getScore() {
        return score;
    }
}
