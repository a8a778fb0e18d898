/*
 * Extends NameScoreView with a single description string.
 */
package com.brivavik.bizranking.network.bean;

public class TagScoreView extends NameScoreView {
    private String desc;

    public String getDesc() {
        return this.desc;
    }
}
