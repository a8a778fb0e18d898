/*
 * One value inside a SpecificationGroup, with a numeric id and an optional photo URL. It is a
 * plain Serializable holder with matching getters and setters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class SpecificationItem implements Serializable{

    private String value;

    /**
     * Boxed, so it stays null when the source gives no id.
     */
    private Integer itemId;

    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getValue() {
        return value;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
