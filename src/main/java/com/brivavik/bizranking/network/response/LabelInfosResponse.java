/*
 * Exposes the brand list of the wrapped label, and returns null when there is no label.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.LabelInfo;

import java.util.List;

public class LabelInfosResponse {
    private LabelInfo label;

    public List<String> getBrand() {
        if (label != null) {
            return label.getBrand();
        }
        return null;
    }
}
