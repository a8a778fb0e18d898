/*
 * Exposes a list of keyword strings through a single getter.
 */
package com.brivavik.bizranking.network.response;

import java.util.List;

public class GetHotKeywordResponse {

    private List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }
}
