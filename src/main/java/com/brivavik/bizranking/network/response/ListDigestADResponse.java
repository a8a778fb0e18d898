/*
 * Wraps the list of AD entries in digestADs; the getter returns it as stored, or null if never
 * set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AD;

import java.util.List;

/**
 * 广告精华列表响应
 */

public class ListDigestADResponse {

    public List<AD> getDigestADs() {
        return digestADs;
    }

    public void setDigestADs(List<AD> digestADs) {
        this.digestADs = digestADs;
    }

    private List<AD> digestADs;
}
