/*
 * Read-only guide entry with a name, a description and a photo URL, plus the list of
 * GuideListItemSite records that getSites returns as held.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class GuideListItem {

    private String description;
    private String name;
    private String photoUrl;
    private List<GuideListItemSite> sites;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<GuideListItemSite> getSites() {
        return sites;
    }
}
