/*
 * Wraps one string key, assigned only by the constructor, with no setter.
 */
package com.brivavik.bizranking.network.request;

public class StringKeyRequest {
    private String key;

    public StringKeyRequest(String key) {
        this.key = key;
    }
}
