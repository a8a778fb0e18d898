/*
 * Groups a titled list of GlobalItem entries. The setter stores the caller's list reference and
 * the getter returns that same reference, so a change made through either side is seen by both.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class RecommendGlobalGroup {

    private List<GlobalItem> globals;
    private String title;

    public List<GlobalItem> getGlobals() {
        return globals;
    }

    public String getTitle() {
        return title;
    }

    public void setGlobals(List<GlobalItem> globals) {
        this.globals = globals;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
