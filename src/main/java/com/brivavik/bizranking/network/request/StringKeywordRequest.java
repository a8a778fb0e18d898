/*
 * Wraps one keyword string, assigned only by the constructor, with no setter.
 */
package com.brivavik.bizranking.network.request;

public class StringKeywordRequest {
    private String keyword;

    public StringKeywordRequest(String keyword) {
        this.keyword = keyword;
    }
}
