/*
 * Models a card with an id, title, picture and a list of ComponentView items; accessors store and
 * return references as given, so items is shared with whoever set it and is null until then.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class RecommendedSetCard {
    private String cardId;
    private String title;
    private String photoUrl;
    private List<ComponentView> items;

    public String getCardId() {
        return cardId;
    }

    public List<ComponentView> getItems() {
        return items;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setItems(List<ComponentView> items) {
        this.items = items;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
