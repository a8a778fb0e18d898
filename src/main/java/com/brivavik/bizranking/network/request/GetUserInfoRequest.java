/*
 * Carries one search value string, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetUserInfoRequest {

    private String searchValue;

    public GetUserInfoRequest(String searchValue) {
        this.searchValue = searchValue;
    }
}
