/*
 * Carries the password text and whether the search started from the clipboard, both stored as
 * passed.
 */
package com.brivavik.bizranking.network.request;

public class QueryTpwdRequest {

    private String passwordContent;
    private boolean isClipBoardSearch;

    public QueryTpwdRequest(String password, boolean fromClipboard){
        this.passwordContent = password;
        this.isClipBoardSearch = fromClipboard;
    }
}
