/*
 * Request body with an int user type plus a pattern and a link string; the constructor takes
 * pattern before link.
 */
package com.brivavik.bizranking.network.request;

public class FetchGoodsInfoRequest {

    private int userType;
    private String pattern;
    private String link;

    public FetchGoodsInfoRequest(int userType, String pattern, String link) {
        this.userType = userType;
        this.pattern = pattern;
        this.link = link;
    }
}
