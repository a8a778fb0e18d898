/*
 * Request body with an int user type, a link and a pattern; unlike FetchGoodsInfoRequest, the link
 * comes before the pattern.
 */
package com.brivavik.bizranking.network.request;

public class FetchTbGoodsBaseInfoRequest {

    private int userType;
    private String link;
    private String pattern;

    public FetchTbGoodsBaseInfoRequest(int userType, String link, String pattern) {
        this.userType = userType;
        this.link = link;
        this.pattern = pattern;
    }
}
