/*
 * Holds a boxed Integer id, which may be null, and a title; both are set once in the constructor
 * and read through getters.
 */
package com.brivavik.bizranking.network.bean;

public class P25BybtGroupHeaderVO {

    private Integer id;
    private String title;

    public P25BybtGroupHeaderVO(Integer id, String title) {
        this.id = id;
        this.title = title;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
