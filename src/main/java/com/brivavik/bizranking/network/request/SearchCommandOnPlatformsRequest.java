/*
 * Pairs an int user type with a command text to search across platforms.
 */
package com.brivavik.bizranking.network.request;

public class SearchCommandOnPlatformsRequest {

    private int userType;
    /**
     * 口令文本
     */
    private String command;

    public SearchCommandOnPlatformsRequest(int userType, String command) {
        this.userType = userType;
        this.command = command;
    }

}
