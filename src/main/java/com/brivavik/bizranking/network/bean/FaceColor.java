/*
 * Holds a colour result as a tag key and name, a comment, and int score and rate, all read-only
 * through getters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class FaceColor implements Serializable {
    private String tagKey;
    private String tagName;
    private String comment;
    private int score;
    private int rate;

    public String getComment() {
        return comment;
    }

    public int getRate() {
        return rate;
    }

    public int getScore() {
        return score;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagName() {
        return tagName;
    }
}
