/*
 * Serializable holder for a keyword and a title. It has no setters or constructor arguments, so
 * its fields are filled by reflection or Java deserialization.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class OfflineShopInfo implements Serializable {
    private String keyword;
    private String title;

    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return title;
    }
}
