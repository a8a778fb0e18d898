/*
 * Serializable score with a list of child scores. The two are independent fields, and nothing here
 * ties the parent score to the children.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class GlobalScore implements Serializable {
    private List<Integer> childrenScore;
    private int score;

    public List<Integer> getChildrenScore() {
        return childrenScore;
    }

    public int getScore() {
        return score;
    }

    public void setChildrenScore(List<Integer> childrenScore) {
        this.childrenScore = childrenScore;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
