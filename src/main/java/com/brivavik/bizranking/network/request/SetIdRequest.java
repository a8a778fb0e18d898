/*
 * Wraps a single set id string.
 */
package com.brivavik.bizranking.network.request;

public class SetIdRequest {

    private String setId;

    public SetIdRequest(String setId) {
        this.setId = setId;
    }

}
