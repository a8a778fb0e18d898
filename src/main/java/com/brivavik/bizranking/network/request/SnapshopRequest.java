/*
 * Holds an image as a Base64 string with any leading PNG data-URL prefix removed.
 */
package com.brivavik.bizranking.network.request;

public class SnapshopRequest {

    private String imgBase64Str;

    public SnapshopRequest(String base64Str) {
        // Only a PNG prefix at the very start is stripped, and a null argument throws
        // NullPointerException here.
        if (base64Str.startsWith("data:image/png;base64,")) {
            imgBase64Str = base64Str.replace("data:image/png;base64,", "");
        } else {
            imgBase64Str = base64Str;
        }
    }
}
