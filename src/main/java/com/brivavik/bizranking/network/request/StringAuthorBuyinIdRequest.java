/*
 * Wraps one string author buyin id, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class StringAuthorBuyinIdRequest {

    private String authorBuyinId;

    public StringAuthorBuyinIdRequest(String authorBuyinId){
        this.authorBuyinId = authorBuyinId;
    }
}
