/*
 * Serializable pair of a title and a list of GlobalItem entries, filled by the constructor and
 * replaceable through setters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class DetailSpecialRanking implements Serializable{
    private String title;
    /**
     * Held by reference; changes to the list passed in are visible through getGlobalItems.
     */
    private List<GlobalItem> globalItems;

    public DetailSpecialRanking(String title, List<GlobalItem> globalItems) {
        this.title = title;
        this.globalItems = globalItems;
    }

    public List<GlobalItem> getGlobalItems() {
        return globalItems;
    }

    public String getTitle() {
        return title;
    }

    public void setGlobalItems(List<GlobalItem> globalItems) {
        this.globalItems = globalItems;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
