/*
 * Pairs a primitive int id with a title; both are set once in the constructor and never changed by
 * this class.
 */
package com.brivavik.bizranking.network.bean;

public class IdTitleBean {

    private int id;
    private String title;

    public IdTitleBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
