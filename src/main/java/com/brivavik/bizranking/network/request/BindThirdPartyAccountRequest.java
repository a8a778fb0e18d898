/*
 * Pairs an identity provider with the user id that this provider assigns.
 */
package com.brivavik.bizranking.network.request;

public class BindThirdPartyAccountRequest {
    private String identityProvider;
    private String externalUserId;

    public BindThirdPartyAccountRequest(String identityProvider, String externalUserId) {
        this.identityProvider = identityProvider;
        this.externalUserId = externalUserId;
    }
}
