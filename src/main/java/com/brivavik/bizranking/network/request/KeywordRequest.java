/*
 * Search request carrying a keyword and a flag for whether it came from the clipboard.
 */
package com.brivavik.bizranking.network.request;

public class KeywordRequest {

    private String keyword;
    private boolean isClipBoardSearch;

    public KeywordRequest(String keyword, boolean isClipBoardSearch) {
        this.keyword = keyword;
        this.isClipBoardSearch = isClipBoardSearch;
    }
}
