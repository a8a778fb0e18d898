/*
 * Read-only name and value pair of strings, exposed through getters.
 */
package com.brivavik.bizranking.network.bean;

public class SpuAttribute {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
