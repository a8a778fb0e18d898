/*
 * Pairs a primitive int id with a name, both set once in the constructor.
 */
package com.brivavik.bizranking.network.bean;

public class Province {

    private int id;
    private String name;

    public Province(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
