/*
 * Builds a plain search request from the user's input and adds the device model name
 * automatically.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.PlatformUtil;

public class SearchRequest {

    private String input;

    private String model;

    /**
     * model is filled from PlatformUtil.getMobileName() at construction, so callers supply only
     * the input.
     */
    public SearchRequest(String input) {
        this.input = input;
        this.model = PlatformUtil.getMobileName();
    }
}
