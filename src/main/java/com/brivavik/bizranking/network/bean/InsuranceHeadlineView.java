/*
 * Holds one insurance headline entry with text, a summary, a photo and a link, plus a numeric type
 * code that tells whether it is a link entry.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.Objects;

public class InsuranceHeadlineView implements Serializable {

    private String content;
    private Integer defaultCardId;
    private Integer headlineId;
    private String link;
    private String photoUrl;
    private String summary;
    private String title;
    private Integer type; //1: link

    public String getContent() {
        return content;
    }

    public Integer getDefaultCardId() {
        return defaultCardId;
    }

    public Integer getHeadlineId() {
        return headlineId;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Compares against a boxed 1 through Objects.equals, so a null type gives false rather than
     * throwing. Every other code counts as not a link.
     */
    public boolean isLinkType() {
        return Objects.equals(type, 1);
    }
}
