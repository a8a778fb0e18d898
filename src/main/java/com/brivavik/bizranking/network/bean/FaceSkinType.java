/*
 * Read-only skin-type result: a score, a skinTypeNum, a tag name, a comment and per-area
 * FaceReportAreaItem entries. Java serialization of a non-empty items list also needs
 * FaceReportAreaItem to be serializable.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * 皮肤类型
 * </pre>
 */
public class FaceSkinType implements Serializable {
    private String comment;
    private List<FaceReportAreaItem> items;
    private int score;
    private int skinTypeNum;
    private String tagName;

    public String getComment() {
        return comment;
    }

    public List<FaceReportAreaItem> getItems() {
        return items;
    }

    public int getScore() {
        return score;
    }

    public int getSkinTypeNum() {
        return skinTypeNum;
    }

    public String getTagName() {
        return tagName;
    }
}
