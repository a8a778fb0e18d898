/*
 * Holds a title and a list of brand id strings; the list is stored and returned as the same
 * reference, with no copy and no check for null or duplicates.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialRanking implements Serializable {

    private List<String> brandIdList;
    private String title;

    public List<String> getBrandIdList() {
        return brandIdList;
    }

    public String getTitle() {
        return title;
    }

    public void setBrandIdList(List<String> brandIdList) {
        this.brandIdList = brandIdList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
