/*
 * Carries one global id string, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetGlobalByIdRequest {

    private String globalId;

    public GetGlobalByIdRequest(String globalId) {
        this.globalId = globalId;
    }

}
