/*
 * Holds one ad code as the only field of a request object.
 */
package com.brivavik.bizranking.network.request;

public class AdCodeRequest {

    private String adCode;

    public AdCodeRequest(String adCode) {
        this.adCode = adCode;
    }

}
