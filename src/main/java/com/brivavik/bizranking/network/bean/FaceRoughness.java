/*
 * Holds a roughness result as level, levelKey, comment and int score, each read through a getter,
 * with no setters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class FaceRoughness implements Serializable {
    private String level;
    private String levelKey;
    private String comment;
    private int score;

    public String getComment() {
        return comment;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelKey() {
        return levelKey;
    }

    public int getScore() {
        return score;
    }
}
