/*
 * Wraps a response's list of Spu items, which the getter returns directly.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Spu;

import java.util.List;

public class SpuListResponse {

    private List<Spu> spus;

    public List<Spu> getSpus() {
        return spus;
    }
}
