/*
 * Holds an identity provider string and an external user id string, set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ThirdPartyLoginRequest {
    private String identityProvider;
    private String externalUserId;

    public ThirdPartyLoginRequest(String identityProvider, String externalUserId) {
        this.identityProvider = identityProvider;
        this.externalUserId = externalUserId;
    }
}
