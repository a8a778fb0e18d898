/*
 * Plain read-only holder for an id and a title.
 */
package com.brivavik.bizranking.network.bean;

public class Event220618ArenaView {

    private Integer id;
    private String title;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
