/*
 * Wraps one identity provider string, assigned only by the constructor, with no setter.
 */
package com.brivavik.bizranking.network.request;

public class UnBindThirdPartyAccountRequest {
    private String identityProvider;

    public UnBindThirdPartyAccountRequest(String identityProvider) {
        this.identityProvider = identityProvider;
    }
}
