/*
 * Holds a merchandise set's id, title and picture URL list; setters store the given list reference
 * as is, and getters return null for anything never set.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ShoppingMerchandiseSet {
    private String setId;
    private String title;
    private List<String> photoUrls;

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getSetId() {
        return setId;
    }

    public String getTitle() {
        return title;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
