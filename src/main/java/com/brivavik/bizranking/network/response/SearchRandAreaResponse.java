/*
 * Holds a location string and a list of Site entries; unlike the other response classes here, it
 * also has setters, so both can be replaced after creation.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Site;

import java.util.List;

/**
 * 搜索范围返参类
 */
public class SearchRandAreaResponse {

    // 所在地
    private String location;

    private List<Site> sites;

    public String getLocation() {
        return location;
    }

    public List<Site> getSites() {
        return sites;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSites(List<Site> sites) {
        this.sites = sites;
    }

}
