/*
 * Serializable category with an id, name and photo link. The only constructor sets name, so
 * categoryId and photoUrl stay null for instances built with it.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class CategoryView implements Serializable {

    private String categoryId;
    private String name;
    private String photoUrl;

    public CategoryView(String name) {
        this.name = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
