/*
 * A Serializable pair of a link and its title, read through two plain getters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class OfficialLink implements Serializable {
    private String title;
    private String link;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
