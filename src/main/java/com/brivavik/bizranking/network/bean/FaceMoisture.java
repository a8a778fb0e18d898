/*
 * Holds a moisture result as a tag key and name, a comment, a score and a localFilename, plus a
 * list of FaceReportAreaItem entries with per-area scores and rates. The list is null if it is
 * never filled.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class FaceMoisture implements Serializable {
    private String tagKey;
    private String tagName;
    private String comment;
    private int score;
    private String localFilename;
    private List<FaceReportAreaItem> items;

    public String getComment() {
        return comment;
    }

    public List<FaceReportAreaItem> getItems() {
        return items;
    }

    public String getLocalFilename() {
        return localFilename;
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
