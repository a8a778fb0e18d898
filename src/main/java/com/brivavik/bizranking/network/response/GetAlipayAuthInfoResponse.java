/*
 * Exposes one auth info string through a getter, with no setter.
 */
package com.brivavik.bizranking.network.response;

public class GetAlipayAuthInfoResponse {

    private String authInfo;

    public String getAuthInfo() {
        return authInfo;
    }
}
