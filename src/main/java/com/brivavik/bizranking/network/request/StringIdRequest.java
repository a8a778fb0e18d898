/*
 * Wraps one generic string id, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class StringIdRequest {
    private String id;

    public StringIdRequest(String id) {
        this.id = id;
    }
}
