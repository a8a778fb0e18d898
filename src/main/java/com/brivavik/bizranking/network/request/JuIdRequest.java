/*
 * Carries one juId value, held as a long rather than an int.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class JuIdRequest {

    private long juId;

    public JuIdRequest(long juId) {
        this.juId = juId;
    }

}
