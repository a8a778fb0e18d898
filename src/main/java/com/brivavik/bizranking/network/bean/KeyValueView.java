/*
 * Read-only string key and value pair; both stay null unless set from outside the class.
 */
package com.brivavik.bizranking.network.bean;

public class KeyValueView {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
