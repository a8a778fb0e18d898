/*
 * Pairs a name with an integer score. The empty constructor leaves name null and score 0.
 */
package com.brivavik.bizranking.network.bean;

public class NameScoreView {
    private String name;
    private int score;

    public NameScoreView() {
    }

    public NameScoreView(String name, int score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
