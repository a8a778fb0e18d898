/*
 * One intelligence entry with a title, a photo url and content.
 */
package com.brivavik.bizranking.network.bean;

public class DecorationIntelligenceItem {

    private String content;
    private String photoUrl;
    private String title;

    /**
     * Strips leading and trailing whitespace; content must be non-null here.
     */
    public String getContent() {
        return content.trim();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }
}
