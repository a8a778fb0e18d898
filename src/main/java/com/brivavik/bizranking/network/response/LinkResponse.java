/*
 * Carries a single link string with no parsing or checking.
 */
package com.brivavik.bizranking.network.response;

public class LinkResponse {
    private String link;

    public String getLink() {
        return link;
    }
}
