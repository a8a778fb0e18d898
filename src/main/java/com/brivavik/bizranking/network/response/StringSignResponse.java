/*
 * Carries a single sign string behind a read-only getter.
 */
package com.brivavik.bizranking.network.response;

public class StringSignResponse {

    private String sign;

    public String getSign() {
        return sign;
    }
}
