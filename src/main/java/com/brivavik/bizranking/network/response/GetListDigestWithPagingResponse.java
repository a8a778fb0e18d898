/*
 * Stores Digest objects in a field named digests, while its accessors use the singular names
 * getDigest and setDigest.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Digest;

import java.util.List;

public class GetListDigestWithPagingResponse {

    private List<Digest>  digests;

    public List<Digest> getDigest() {
        return digests;
    }

    public void setDigest(List<Digest> digests) {
        this.digests = digests;
    }
}
