/*
 * Read-only shopping event with an id, an integer link type, an opaque params string, a list of
 * photo URLs, a platform user type, a summary and a title.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class P25ShoppingEventVO {
    private int          id;
    private int          linkType;
    /**
     * Kept as a plain string; nothing here parses it or links its format to linkType.
     */
    private String       params;
    private List<String> photoUrls;
    private int platformUserType;
    private String summary;
    private String       title;

    public int getId() {
        return id;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getParams() {
        return params;
    }

    /**
     * Returns the stored list reference, which is null when none was supplied.
     */
    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getPlatformUserType() {
        return platformUserType;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
