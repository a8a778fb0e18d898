/*
 * A read-only triple of tag, value and description strings; any of the getters can return null.
 */
package com.brivavik.bizranking.network.bean;

public class TagValueDescriptionView {
    private String description;
    private String tag;
    private String value;

    public String getDescription() {
        return this.description;
    }

    public String getTag() {
        return this.tag;
    }

    public String getValue() {
        return this.value;
    }
}
