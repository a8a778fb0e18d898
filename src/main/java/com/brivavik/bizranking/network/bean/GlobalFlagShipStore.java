/*
 * Serializable pair of a store nickname and a link, held in GlobalItem's flagShipStores list. Both
 * are plain strings with no validation.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class GlobalFlagShipStore implements Serializable {
    private String link;
    private String storeNick;

    public String getLink() {
        return link;
    }

    public String getStoreNick() {
        return storeNick;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStoreNick(String storeNick) {
        this.storeNick = storeNick;
    }
}
