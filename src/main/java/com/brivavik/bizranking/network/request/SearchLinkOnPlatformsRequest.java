/*
 * Carries a link, a pattern string and an int user type for searching by link across platforms.
 */
package com.brivavik.bizranking.network.request;

public class SearchLinkOnPlatformsRequest {

    private int userType;

    private String link;

    private String pattern;
    /**
     * 唯一标识key值
     */
    private String identityKey;

    /**
     * 唯一标识value
     */
    private String identityValue;

    /**
     * userType is a primitive int; link and pattern may be null.
     */
    public SearchLinkOnPlatformsRequest(int userType, String link, String pattern) {
        this.userType = userType;
        this.link = link;
        this.pattern = pattern;
    }
}
