/*
 * Holds an int id and a name, both returned unchanged; the id reads 0 when never set.
 */
package com.brivavik.bizranking.network.bean;

public class TljInfoGroup {
    /** id */
    private int id;
    /** 标题 */
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
