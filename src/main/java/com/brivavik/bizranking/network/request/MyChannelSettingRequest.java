/*
 * Single-field request built once from a string.
 */
package com.brivavik.bizranking.network.request;

/**
 * categoryIds为按顺序以逗号连接的频道分类id，例如 "5,9"
 */
public class MyChannelSettingRequest {

    private String categoryIds;

    /**
     * The string is stored as given, so the caller must build the ordered, comma-joined form.
     */
    public MyChannelSettingRequest(String categoryIds) {
        this.categoryIds = categoryIds;
    }
}
