/*
 * Holds a list of FaqWiki entries, which getWikis returns as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FaqWiki;

import java.util.List;

public class FaqWikiListResponse {
    private List<FaqWiki> wikis;

    public List<FaqWiki> getWikis() {
        return wikis;
    }
}
