package com.brivavik.bizranking.network.bean;

import java.util.List;

public class GuideListItem {

    private String description;
    private String name;
    private String photoUrl;
    private List<?> sites;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<?> getSites() {
        return sites;
    }
}
