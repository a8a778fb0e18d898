/*
 * Serializable, read-only record of an outside article: title, summary, site name and logo, cover
 * image, link and publish time.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class Reference implements Serializable{

    private String coverUrl;
    private String link;
    private String logoUrl;
    /**
     * Held as an unparsed string; no date conversion happens in this class.
     */
    private String publishTime;
    private String siteName;
    private String summary;
    private String title;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLink() {
        return link;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
