/*
 * Read-only tag that holds a single name string.
 */
package com.brivavik.bizranking.network.bean;

public class PhotoTag {

    private String name;

    public String getName() {
        return name;
    }
}
