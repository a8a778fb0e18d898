/*
 * Holds a blackhead result: a level label and levelKey, a comment, int rate and score, and a
 * localFilename. All fields are read-only through getters, and the int fields read as 0 when never
 * filled.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class FaceBlackhead implements Serializable {
    private int count;//黑头数量
    private String level;
    private String levelKey;
    private String comment;
    private int rate;
    private int score;
    private String localFilename;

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
