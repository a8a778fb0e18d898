/*
 * Carries one value string and offers no setter for it.
 */
package com.brivavik.bizranking.network.response;

public class StringValueResponse {

    private String value;

    public String getValue() {
        return value;
    }
}
