/*
 * Holds a dark-circle result as level, levelKey, comment, int score and localFilename. Unlike
 * FaceBlackhead and FacePore, it has no count or rate.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class FaceDarkCircle implements Serializable {
    private String level;
    private String levelKey;
    private String comment;
    private int score;
    private String localFilename;

    public String getComment() {
        return comment;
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

    public int getScore() {
        return score;
    }
}
